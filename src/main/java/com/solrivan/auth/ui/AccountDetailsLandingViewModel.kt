/*
 * Drives the account details landing screen, which has no state of its own and only redirects.
 * When created, it collects the loyalty account flow on the computation dispatcher. A null account
 * pops the landing screen off the back stack. A present account navigates to rewards account
 * details and removes the landing screen beneath it. Navigation calls reach the injected Navigator
 * through delegation.
 */
package com.solrivan.auth.ui

import androidx.lifecycle.viewModelScope

import com.solrivan.auth.destination.AccountDetailsLandingDestination
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.destination.RewardsAccountDetailsDestination
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.ui.UiEvent
import com.diamondedge.logging.logging

import kotlinx.coroutines.launch

class AccountDetailsLandingViewModel(
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator
) : BaseViewModel<AccountLandingUiState, UiEvent, UiEffect>(AccountLandingUiState),
    Navigator by navigator {

    /**
     * Collection starts at construction so the redirect happens right away, and it runs until
     * viewModelScope is cancelled.
     */
    init {
        collectState()
    }

    // Collect state from use-cases
    private fun collectState() = viewModelScope.launch(dispatchers.computation) {
        // Every emission runs the branch again, so a later emission navigates or pops again.
        observeLoyaltyAccountState.accountFlow.collect { account ->
            if (account == null) {
                logger.v { "Account Landing with rewards and no loyalty account, exiting" }
                popUpTo(route = AccountDetailsLandingDestination.route(), inclusive = true)
            } else {
                logger.v { "Account Landing with rewards, navigating to Rewards create account" }
                navigate(RewardsAccountDetailsDestination.route()) {
                    // Popping inclusively drops the landing entry, so pressing back on rewards
                    // skips this redirect screen.
                    popUpTo(AccountDetailsLandingDestination.route()) {
                        inclusive = true
                    }
                }
            }
        }
    }

    companion object {
        private val logger = logging()
    }
}
