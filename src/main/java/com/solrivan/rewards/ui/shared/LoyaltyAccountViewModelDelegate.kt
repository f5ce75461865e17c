/*
 * Keeps a loyalty account UI state in step with the account stream. From init it collects
 * ObserveLoyaltyAccountState on the computation dispatcher and folds each emission into
 * LoyaltyAccountUiState through setState. Navigator calls are delegated to the injected navigator.
 */
package com.solrivan.rewards.ui.shared

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.ui.shared.state.LoyaltyAccountUiState
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.loyalty.currentAccount
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.ui.UiEvent
import kotlinx.coroutines.launch

class LoyaltyAccountViewModelDelegate(
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator,
) : BaseViewModel<LoyaltyAccountUiState, UiEvent, UiEffect>(
    initialState = LoyaltyAccountUiState(),
),
    Navigator by navigator {
    init {
        collectRewards()
    }

    /**
     * Collection runs in viewModelScope, so it ends when the view model is cleared. Each emission
     * overwrites all four fields rather than merging with earlier values.
     */
    private fun collectRewards() = viewModelScope.launch(dispatchers.computation) {
        observeLoyaltyAccountState(Unit).flow.collect {
            // currentAccount can be null, and the safe calls below then store a null firstName and
            // pegCount and pass null to getEarnedLevel.
            val account = it.currentAccount

            setState {
                copy(
                    isLoading = it is LoyaltyAccountState.SignInLoading,
                    firstName = account?.firstName,
                    earnedLevel = config.getEarnedLevel(account?.balance),
                    pegCount = account?.balance,
                )
            }
        }
    }
}
