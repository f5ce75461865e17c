/*
 * Replaces the cart reward points in the checkout state with the given value.
 */
package com.solrivan.checkout.common

import com.solrivan.services.store.shoppingcart.model.CartRewardPoints

internal fun CheckoutViewModel.applyRewardPoints(newPoints: CartRewardPoints) {
    setState {
        copy(cartRewardPoints = newPoints)
    }
}
