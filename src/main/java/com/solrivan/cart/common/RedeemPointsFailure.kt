package com.solrivan.cart.common

import com.solrivan.services.store.shoppingcart.ShoppingCartResult

// Ends the rewards animation when redeeming points fails.
internal suspend fun CartViewModel.onRedeemPointsFailure(
    failure: ShoppingCartResult.Failure,
) {
    exitAnimationRewards()
}
