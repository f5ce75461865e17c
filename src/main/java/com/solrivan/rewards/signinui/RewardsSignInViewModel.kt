/*
 * Turns sign-in screen events into state updates and navigation. An event collector starts at
 * construction. It routes Continue to navigation carrying the current email, and routes email
 * edits to sanitizing and validation that set state. Navigator calls on this class are delegated
 * to the injected navigator.
 */
package com.solrivan.rewards.signinui

import android.util.Patterns
import androidx.lifecycle.viewModelScope
import com.solrivan.auth.destination.SignInSignUpDestination
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.destination.RewardsSignInDestination
import com.solrivan.rewards.signinui.state.RewardsSignInUiEffect
import com.solrivan.rewards.signinui.state.RewardsSignInUiEvent
import com.solrivan.rewards.signinui.state.RewardsSignInUiState
import com.solrivan.ui.BaseViewModel
import kotlinx.coroutines.launch

class RewardsSignInViewModel(
    private val navigator: Navigator,
    private val dispatchers: CoroutineDispatchers
) : BaseViewModel<RewardsSignInUiState, RewardsSignInUiEvent, RewardsSignInUiEffect>(
    initialState = RewardsSignInUiState()
), Navigator by navigator {

    /**
     * Matches any single whitespace character and is built once, on first use.
     */
    private val whitespaceRegex by lazy { Regex("\\s") }

    init {
        collectEvents()
    }

    /**
     * Runs on dispatchers.computation for the view model's lifetime, so each event is handled in
     * arrival order.
     */
    private fun collectEvents() = viewModelScope.launch(dispatchers.computation) {
        events.collect { event ->
            when (event) {
                RewardsSignInUiEvent.Continue -> {
                    launchSignIn()
                }

                is RewardsSignInUiEvent.OnEmailValueChange -> updateEmailAddress(event.value)
            }
        }
    }

    fun launchSignIn(): Boolean {
        val email = state.value.email
        // Passes the sanitized email held in state, not the raw input. The inclusive popUpTo
        // removes the rewards sign-in route from the back stack.
        return navigate(route = SignInSignUpDestination.signinRoute(email)) {
            popUpTo(RewardsSignInDestination.route()) {
                inclusive = true
            }
        }
    }

    private fun signUp() {
        setEffect { RewardsSignInUiEffect.ShowServiceError("TBD, Show Rewards Sign Up") }
    }

    fun updateEmailAddress(value: String) {
        // Strip all whitespace before validating the address
        val sanitized = whitespaceRegex.replace(value, "").trim()
        val isValidEmail = Patterns.EMAIL_ADDRESS.matcher(sanitized).matches()
        setState {
            copy(
                canContinue = isValidEmail && sanitized.isNotBlank(),
                email = sanitized,
                isEmailValid = isValidEmail
            )
        }
    }


    fun dismiss() {
        popUpTo(route = RewardsSignInDestination.route(), inclusive = true)
    }
}
