/*
 * Serializable request body giving the pickup vehicle's make, model and color.
 */
package com.solrivan.services.entities.cart.request

import kotlinx.serialization.Serializable

/**
 * Either basket ID may be null, but all three vehicle fields are required.
 */
@Serializable
data class SetPickupVehicleRequest(
    val OloFoodStoreBasketId: String?,
    val OloCateringStoreBasketId: String?,
    val Make: String,
    val Model: String,
    val Color: String
)
