/*
 * When a refire succeeds, clears the refire-in-progress flag through a non-suspending tryEmit.
 */
package com.solrivan.services.store.shoppingcart

private class RefireRewardsSelectionSuccessHandler(private val impl: ShoppingCartStoreImpl) {
    suspend operator fun invoke(success: ShoppingCartResult.Success) {
        impl._redeemRefireInProgress.tryEmit(false)
    }
}
