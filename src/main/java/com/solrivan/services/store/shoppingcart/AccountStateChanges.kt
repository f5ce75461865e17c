package com.solrivan.services.store.shoppingcart

import com.solrivan.services.store.loyalty.LoyaltyAccountState
import kotlinx.coroutines.flow.first

/**
 * The SignIn transition is checked against the previous state, so accountState must be updated
 * only after this check.
 */
internal suspend fun ShoppingCartStoreImpl.handleAccountState(state: LoyaltyAccountState) {
    // Check for SignIn transition
    if (accountState.value is LoyaltyAccountState.SignInLoading && state is LoyaltyAccountState.SignedIn) {
        ShoppingCartStoreImpl.logger.debug { "SignIn detected" }

        // Check if we have existing cart items to resolve - wait for the flow to emit
        val existingOrder = currentOrder.first()
        // A null order or an empty cart skips the rewards reset.
        if (!existingOrder?.cartItems.isNullOrEmpty()) {
            ShoppingCartStoreImpl.logger.debug { "existing cart items after signin, call reset rewards selection" }
            resetRewardsSelection()
        }
    }

    // Update the account state
    accountState.value = state
}
