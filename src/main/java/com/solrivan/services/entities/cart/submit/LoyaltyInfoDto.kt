package com.solrivan.services.entities.cart.submit

import kotlinx.serialization.Serializable

/**
 * The signed-in guest's loyalty account sent with a submitted order.
 */
@Serializable
data class LoyaltyInfoDto(
    val id: String,
    val status: String?,
    val pegBalance: Int,
    val pointsEarned: Int?
)
