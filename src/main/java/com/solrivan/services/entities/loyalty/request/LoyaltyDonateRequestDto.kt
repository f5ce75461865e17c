package com.solrivan.services.entities.loyalty.request

import kotlinx.serialization.Serializable

/**
 * Request DTO for donating loyalty points.
 */
@Serializable
data class LoyaltyDonateRequestDto(
    val externalCustomerId: String,
    val points: Int,
    val detail: String?
)
