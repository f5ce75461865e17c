/*
 * Gathers a submitted cart's outcome: the order ids and contact, plus an optional location,
 * delivery address, cart summary and reward points.
 */
package com.solrivan.services.store.shoppingcart.model

import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.order.DeliveryAddress

data class OrderConfirmation(
    val orderIds: List<OrderConfirmationId>,
    val location: Location?,
    val contact: CartContact,
    val deliveryAddress: DeliveryAddress?,
    val cartSummary: CartSummary?,
    val rewardPoints: CartRewardPoints?
)
