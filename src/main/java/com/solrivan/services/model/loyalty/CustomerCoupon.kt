/*
 * Represents one customer coupon as a serializable model that is built from the rewards response
 * DTO. The companion factory maps the DTO into this class field by field, converting only the
 * status.
 */
package com.solrivan.services.model.loyalty

import com.solrivan.services.entities.loyalty.response.rewards.CustomerCouponDto
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each one as optional when
 * decoding. A missing status becomes INVALID, and missing strings become empty.
 */
@Serializable
data class CustomerCoupon(
    val code: String = "",
    val createdAt: String = "",
    val status: CouponStatus = CouponStatus.INVALID,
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
) {

    companion object {
        /**
         * Only the status is converted, through toCouponStatus; reward is assigned as it is.
         * Because the function is internal, only code in this module can call it.
         */
        internal fun from(dto: CustomerCouponDto): CustomerCoupon = CustomerCoupon(
            code = dto.code,
            createdAt = dto.createdAt,
            status = dto.status.toCouponStatus(),
            redeemedAt = dto.redeemedAt,
            expiresAt = dto.expiresAt,
            invalidatedAt = dto.invalidatedAt,
            usedAt = dto.usedAt,
            redeemableId = dto.redeemableId,
            startAt = dto.startAt,
            startAtTimeZone = dto.startAtTimeZone,
            email = dto.email,
            externalCustomerId = dto.externalCustomerId,
            reward = dto.reward,
        )
    }
}
