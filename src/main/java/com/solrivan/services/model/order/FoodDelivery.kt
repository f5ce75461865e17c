/*
 * Defines a serializable model that pairs two Delivery values, eat and cater, and converts an
 * optional DTO into it.
 */
package com.solrivan.services.model.order

import com.solrivan.services.entities.order.FoodDeliveryDto
import kotlinx.serialization.Serializable

/**
 * data class FoodDelivery hold information about additional
 * delivery and catering information.
 **/
@Serializable
data class FoodDelivery(
    val eatDelivery: Delivery,
    val caterDelivery: Delivery
    ){
    companion object {
        /**
         * A null DTO yields null rather than an object; otherwise both nested DTO fields are
         * converted through Delivery.from.
         */
        internal fun from(dto: FoodDeliveryDto?) : FoodDelivery? = dto?.let {
            FoodDelivery(
                eatDelivery = Delivery.from(dto.eatDelivery),
                caterDelivery = Delivery.from(dto.caterDelivery)
            )
        }
    }
}
