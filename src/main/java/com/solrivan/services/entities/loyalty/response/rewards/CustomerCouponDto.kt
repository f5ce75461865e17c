/*
 * Carries one customer coupon and its nested reward in a kotlinx.serialization form, with every
 * timestamp kept as a plain string.
 */
package com.solrivan.services.entities.loyalty.response.rewards

import com.solrivan.services.model.loyalty.CustomerCouponReward
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so decoding accepts input that omits any field, and the nullable
 * timestamps and reward stay null when absent.
 */
@Serializable
data class CustomerCouponDto(
    val code: String = "",
    val createdAt: String = "",
    val status: String = "",
    val redeemedAt: String? = null,
    val expiresAt: String? = null,
    val invalidatedAt: String? = null,
    val usedAt: String? = null,
    val redeemableId: Int = 0,
    val startAt: String = "",
    val startAtTimeZone: String = "",
    val email: String = "",
    val externalCustomerId: String = "",
    val reward: CustomerCouponReward? = null,
    val updatedAt: String = ""
)
