/*
 * When a reward-selection reset fails, saves the working selection captured at construction back
 * to the store.
 */
package com.solrivan.services.store.shoppingcart

private class ResetRewardsSelectionFailureHandler(private val impl: ShoppingCartStoreImpl, private val workingRewardSelection: com.solrivan.services.model.cart.RewardSelection) {
    suspend operator fun invoke(failure: ShoppingCartResult.Failure) {
        impl.saveRewardSelection(workingRewardSelection)
    }
}
