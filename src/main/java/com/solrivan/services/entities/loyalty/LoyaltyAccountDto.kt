/*
 * Holds one customer's loyalty account as a kotlinx-serializable record covering identity and
 * contact details, point balances, reward and coupon lists, and an event summary. Dates and times
 * are kept as plain strings and are never parsed into date types.
 */
package com.solrivan.services.entities.loyalty

import com.solrivan.services.entities.loyalty.response.rewards.CustomerCouponDto
import com.solrivan.services.model.loyalty.CustomerReward
import com.solrivan.services.model.loyalty.RewardPointsSummary
import kotlinx.serialization.Serializable

/**
 * Only email, externalCustomerId, enrolledAt, name and balance have no default, so decoding input
 * that leaves out any of them throws a MissingFieldException. Every other field falls back to null
 * or an empty list when it is missing. With the default Json settings, fields still holding their
 * default are left out when encoding.
 */
@Serializable
data class LoyaltyAccountDto(
    val email: String,
    val status: String? = null,
    val unsubscribed: Boolean = false,
    val lastActivity: String? = null,
    val externalCustomerId: String,
    val enrolledAt: String,
    val lastRewardDate: String? = null,
    val lastRewardEventId: Long? = null,
    val name: String,
    val balance: Int,
    val lifetimeBalance: Int? = null,
    val imageUrl: String? = null,
    val topTierName: String? = null,
    val topTierExpirationDate: String? = null,
    val pendingPointsBalance: Int? = null,
    val balanceInDollars: String? = null,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val homePhone: String? = null,
    val country: String? = null,
    val workPhone: String? = null,
    val mobilePhone: String? = null,
    val homeStore: String? = null,
    val lastVisitDate: String? = null,
    val birthdate: String? = null,
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val pointsSummary: RewardPointsSummary? = null,
    val customerRewards: List<CustomerReward> = emptyList(),
    val customerCoupons: List<CustomerCouponDto> = emptyList(),
    val eventSummary: RewardEventSummaryDto? = null
)
