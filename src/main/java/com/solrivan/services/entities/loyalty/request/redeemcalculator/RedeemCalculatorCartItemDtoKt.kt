/*
 * Yields a cart item's selected add-on line cost, or 0.0 when none exists.
 */
package com.solrivan.services.entities.loyalty.request.redeemcalculator

import com.solrivan.services.model.order.CartItem

private fun CartItem.addOnLineCost(): Double {
    return selectedAddOn?.lineCost ?: 0.0
}
