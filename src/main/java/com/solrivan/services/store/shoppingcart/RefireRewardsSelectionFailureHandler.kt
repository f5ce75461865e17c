/*
 * When a reward-selection refire fails, saves the working selection captured at construction back
 * to the store, then clears the refire-in-progress flag.
 */
package com.solrivan.services.store.shoppingcart

private class RefireRewardsSelectionFailureHandler(private val impl: ShoppingCartStoreImpl, private val workingRewardSelection: com.solrivan.services.model.cart.RewardSelection) {
    suspend operator fun invoke(failure: ShoppingCartResult.Failure) {
        impl.saveRewardSelection(workingRewardSelection)
        impl._redeemRefireInProgress.tryEmit(false)
    }
}
