/*
 * Holds a reward's points, ids and coupon code, each nullable, for kotlinx serialization.
 */
package com.solrivan.services.model.cart

import kotlinx.serialization.Serializable

@Serializable
data class RedeemableReward(
    val points: Int?,
    val rewardId: Long?,
    val rewardExternalId: String?,
    val couponCode: String?
)
