/*
 * Holds one reward's display data and builds it from either of two loyalty shapes: a customer
 * reward, or a customer coupon that wraps a reward. Both factories in the companion object fill
 * the fields and pass the ISO expiration through isoToExpiration, so the stored value is either
 * already formatted or null. The coupon path also sets couponCode, which keyId includes so that
 * coupons for the same reward get different keys.
 */
package com.solrivan.domain.entities.rewards

import com.solrivan.services.model.loyalty.CouponStatus
import com.solrivan.services.model.loyalty.CustomerCoupon
import com.solrivan.services.model.loyalty.CustomerReward

/**
 * Domain entity that represents all the data for a single reward, built either from
 * a customer reward or from a customer coupon and its reward.
 */
public data class CustomerRewardData(

    public val id: Long = 0L,
    public val name: String = "",
    public val displayName: String = "",
    public val points: Int = 0,
    public val createdAt: String = "",
    public val updatedAt: String = "",
    public val usable: Boolean = true,
    public val cost: String = "",
    public val tiersRequired: Boolean = false,
    public val posCode: String = "",
    public val externalId: String = "",
    public val description: String = "",
    public val imageUrl: String = "",
    public val redeemInstructions:String = "",
    public val posInstructions:String = "",
    public val rewardType: String = "",
    public val expirationDate: String? =null,
    public val pointsToRedeem: Int =0,
    public val couponCode: String? = null

    ) {


    /**
     * Joins id, points and couponCode with hyphens. Without a coupon, the code renders as the text
     * null: id 7 and points 100 give "7-100-null", while coupon code ABC gives "7-100-ABC".
     * Entries with equal id, points and code share a key.
     */
    public val keyId : String
    get() = "$id-$points-$couponCode"

    /**
     * The nullable-reward overload never returns null and falls back to a default instance. The
     * coupon overload instead returns null when it has no reward.
     */
    public companion object {
        /**
         * Converts a single customer reward to a domain model instance.
         *
         * @param item DTO with rewards data, may be null.
         * @return New domain object, or a default instance when [item] is null.
         */
        public fun from(item: CustomerReward?): CustomerRewardData =
            item?.let { reward ->
                CustomerRewardData(
                    id = reward.id,
                    name = reward.name,
                    displayName = reward.name,
                    points = reward.points,
                    createdAt = reward.createdAt,
                    updatedAt = reward.updatedAt,
                    usable = reward.status,
                    cost = reward.cost,
                    tiersRequired = reward.tiersRequired,
                    posCode = reward.posCode,
                    externalId = reward.externalId,
                    description = reward.descriptionText,
                    imageUrl = reward.imageUrl,
                    redeemInstructions = reward.instructions,
                    posInstructions = reward.posInstructions,
                    rewardType = reward.rewardType,
                    expirationDate = reward.expirationDate.isoToExpiration(),
                    pointsToRedeem = reward.pointsToRedeem,
                )
            } ?: CustomerRewardData()

        /**
         * Here usable is true only for CouponStatus.USABLE, and tiersRequired is always false.
         * pointsToRedeem copies the reward's points, and updatedAt keeps its empty default.
         */
        public fun from(coupon: CustomerCoupon): CustomerRewardData? {
            // A coupon without a reward yields null, and couponsToRewardData drops it via
            // mapNotNull.
            val reward = coupon.reward ?: return null
            // A null posCode or imageUrl becomes an empty string, so both fields stay non-null.
            return CustomerRewardData(
                id = reward.rewardId,
                name = reward.name,
                displayName = reward.displayName,
                points = reward.points,
                createdAt = coupon.createdAt,
                usable = coupon.status == CouponStatus.USABLE,
                cost = reward.cost,
                tiersRequired = false,
                posCode = reward.posCode ?: "",
                externalId = reward.externalId,
                description = reward.descriptionText,
                imageUrl = reward.imageUrl ?: "",
                redeemInstructions = reward.redeemInstructions,
                posInstructions = reward.posInstructions,
                rewardType = reward.rewardType,
                expirationDate = coupon.expiresAt.isoToExpiration(),
                pointsToRedeem = reward.points,
                couponCode = coupon.code,
            )
        }
    }
}
