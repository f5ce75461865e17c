/*
 * Groups the data of a confirmed order: its mode, its confirmation ids, an email, an address with
 * a directions URI, an optional day with a required time, and optional cart reward points.
 */
package com.solrivan.domain.entities.cart

import com.solrivan.services.store.shoppingcart.model.CartRewardPoints
import com.solrivan.services.store.shoppingcart.model.OrderConfirmationId
import com.solrivan.services.store.shoppingcart.model.OrderMode
import java.time.LocalTime

data class OrderConfirmationDetail(
    val orderMode: OrderMode,
    val orderIds: List<OrderConfirmationId>,
    val email: String,
    val address: String,
    val directionsUri: String,
    val day: String?,
    val time: LocalTime,
    val cartRewardPoints: CartRewardPoints?,
)
