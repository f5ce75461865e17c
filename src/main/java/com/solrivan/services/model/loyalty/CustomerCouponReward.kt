/*
 * Holds one coupon reward for kotlinx.serialization; on decode, fields with defaults may be
 * absent, while cost, externalId and the description key must be present.
 */
package com.solrivan.services.model.loyalty

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The descriptionText property reads and writes the JSON key "description", not its own name.
 */
@Serializable
data class CustomerCouponReward(
    val name: String = "",
    val points: Int = 0,
    val cost: String,
    val posCode: String? = null,
    val externalId: String,
    @SerialName("description") val descriptionText: String,
    val imageUrl: String? = null,
    val posInstructions: String = "",
    val redeemInstructions: String = "",
    val rewardType: String = "",
    val expirationDate: String? = null,
    val rewardId: Long = 0L,
    val displayName: String = "",
    val offerMetadata: OfferMetadata? = null
)
