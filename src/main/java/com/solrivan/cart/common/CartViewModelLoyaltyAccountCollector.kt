package com.solrivan.cart.common

import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.loyalty.currentAccount

/**
 * Collects [LoyaltyAccountState]: updates the account, sign-in loading flag and account status.
 *
 * When an account is present and sign-in was started from checkout, the flag is cleared and checkout is started.
 */
class CartViewModelLoyaltyAccountCollector(
    private val viewModel: CartViewModel
) {
    suspend operator fun invoke(state: LoyaltyAccountState) {
        // A null account leaves the status UNKNOWN and never starts checkout.
        val account = state.currentAccount
        viewModel.setState {
            copy(
                loyaltyAccount = account,
                loyaltyIsLoading = state is LoyaltyAccountState.SignInLoading,
                rewardsStatus = account?.status ?: AccountStatus.UNKNOWN
            )
        }
        // Reads the state after the update above. Clearing the flag before startCheckout keeps a
        // later account emission from starting checkout a second time.
        if (account != null && viewModel.state.value.signInFromCheckoutStarted) {
            viewModel.setState { copy(signInFromCheckoutStarted = false) }
            viewModel.startCheckout()
        }
    }
}
