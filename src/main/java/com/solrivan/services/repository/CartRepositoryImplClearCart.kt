/*
 * Clears the cart via removeAll, then maps the returned OrderDto to an Order using the asset host.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.order.OrderDto
import com.solrivan.services.model.order.Order

internal suspend fun CartRepositoryImpl.clearCartBlock(): Order {
    val orderDto: OrderDto = removeAll()
    return Order.from(orderDto, routes.getAssetHost())
}
