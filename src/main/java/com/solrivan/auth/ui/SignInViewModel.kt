/*
 * Routes sign-in by a login hint kept in saved state: a coroutine started at construction collects
 * the hint and either navigates to rewards sign-in or posts the hint to the app view model as an
 * effect, popping the sign-in/sign-up destination inclusively either way.
 */
package com.solrivan.auth.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.auth.destination.SignInSignUpDestination
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.destination.RewardsSignInDestination
import com.solrivan.ui.AppUiEffect
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.ui.UiEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import timber.log.Timber

class SignInViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val appViewModel: AppViewModel,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator,
) : BaseViewModel<SignInUiState, UiEvent, UiEffect>(SignInUiState),
    Navigator by navigator {

    /**
     * Emits the current saved "loginHint" value, or null if it is unset, then each later value set
     * under that key; every emission reruns the branch below.
     */
    private val loginHint: Flow<String?> = savedStateHandle.getStateFlow<String?>("loginHint", null)

    init {
        collectState()
    }

    // Without a login hint the user goes to the rewards sign-in; with one, MSAL sign-in is started.
    private fun collectState(): Job = viewModelScope.launch(dispatchers.computation) {
        loginHint.collect { hint ->
            if (hint == null) {
                Timber.v("SignIn navigating to rewards")
                navigate(RewardsSignInDestination.route()) {
                    // The inclusive pop removes the sign-in/sign-up entry itself, so going back
                    // does not return here.
                    popUpTo(SignInSignUpDestination.route()) {
                        inclusive = true
                    }
                }
            } else {
                Timber.v("SignIn navigating to MSAL with login hint $hint")
                appViewModel.setEffect { AppUiEffect.SignInOrSignUp(hint) }
                popUpTo(SignInSignUpDestination.route(), inclusive = true)
            }
        }
    }
}
