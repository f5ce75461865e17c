/*
 * Drives the paused-account screen: on creation it starts collecting paused-account content and
 * copies each emitted value into state, clearing the loading flag. Navigation calls are delegated
 * to the injected Navigator.
 */
package com.solrivan.rewards.pausedAccount

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.rewards.ObservePausedAccountContent
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.pausedAccount.state.PausedAccountUiState
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.ui.UiEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PausedAccountViewModel(
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val observePausedAccountContent: ObservePausedAccountContent,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator
) : BaseViewModel<PausedAccountUiState, UiEvent, UiEffect>(
    initialState = PausedAccountUiState(),
), Navigator by navigator {

    init {
        collectPausedAccountContent()
    }

    private fun collectPausedAccountContent() {
        setState { copy(loading = true) }
        // Launched in viewModelScope on the computation dispatcher, so collection stops when the
        // view model is cleared.
        viewModelScope.launch(dispatchers.computation) {
            // collectLatest cancels handling of an older value when a newer one arrives.
            observePausedAccountContent.invoke(Unit).flow.collectLatest { data ->
                setState { copy(loading = false, pausedAccountData = data) }
            }
        }
    }
}
