/*
 * Pairs two DeliveryDto records, one under EatDelivery and one under CaterDelivery; neither may be
 * null.
 */
package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FoodDeliveryDto(
    @SerialName("EatDelivery") val eatDelivery: DeliveryDto,
    @SerialName("CaterDelivery") val caterDelivery: DeliveryDto
)
