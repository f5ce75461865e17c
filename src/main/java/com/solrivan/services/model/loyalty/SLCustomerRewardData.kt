/*
 * Turns two loyalty sources, customer reward records and coupons that wrap a reward, into one flat
 * model whose fields are mostly non-null with defaults. Each `from` factory maps its source field
 * by field. The coupon path also carries the coupon's code, status and expiry. `keyId` then tells
 * apart entries that share a reward id.
 */
package com.solrivan.services.model.loyalty

data class SLCustomerRewardData(
    val id: Long = 0,
    val name: String = "",
    val displayName: String = "",
    val points: Int = 0,
    val createdAt: String = "",
    val updatedAt: String = "",
    val usable: Boolean = true,
    val cost: String = "",
    val tiersRequired: Boolean = false,
    val posCode: String = "",
    val externalId: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val instructions: String = "",
    val posInstructions: String = "",
    val rewardType: String = "",
    val expirationDate: String? = null,
    val pointsToRedeem: Int = 0,
    val couponCode: String? = null,
) {
    /**
     * A null couponCode is written into the template as "null", so id 7 with 100 points and no
     * coupon gives "7-100-null". Two coupons for the same reward differ only by their code.
     */
    val keyId get() = "$id-$points-$couponCode"

    companion object {
        /**
         * A null item yields a default instance (id 0, usable true, empty strings) rather than
         * null. displayName copies name, usable comes from status, and couponCode stays null.
         */
        fun from(item: CustomerReward?): SLCustomerRewardData {
            return item?.let {
                SLCustomerRewardData(
                    id = it.id,
                    name = it.name,
                    displayName = it.name,
                    points = it.points,
                    createdAt = it.createdAt,
                    updatedAt = it.updatedAt,
                    usable = it.status,
                    cost = it.cost,
                    tiersRequired = it.tiersRequired,
                    posCode = it.posCode,
                    externalId = it.externalId,
                    description = it.descriptionText,
                    imageUrl = it.imageUrl,
                    instructions = it.instructions,
                    posInstructions = it.posInstructions,
                    rewardType = it.rewardType,
                    expirationDate = it.expirationDate,
                    pointsToRedeem = it.pointsToRedeem,
                )
            } ?: SLCustomerRewardData()
        }

        /**
         * Returns null when the coupon has no reward. Reward fields come from the reward, while
         * createdAt, usability, expiry and code come from the coupon. updatedAt and tiersRequired
         * keep their defaults, pointsToRedeem equals the reward's points, and a null posCode or
         * imageUrl becomes "".
         */
        fun from(coupon: CustomerCoupon): SLCustomerRewardData? {
            return coupon.reward?.let { reward ->
                SLCustomerRewardData(
                    id = reward.rewardId,
                    name = reward.name,
                    displayName = reward.displayName,
                    points = reward.points,
                    createdAt = coupon.createdAt,
                    usable = coupon.status == CouponStatus.USABLE,
                    cost = reward.cost,
                    posCode = reward.posCode ?: "",
                    externalId = reward.externalId,
                    description = reward.descriptionText,
                    imageUrl = reward.imageUrl ?: "",
                    instructions = reward.redeemInstructions,
                    posInstructions = reward.posInstructions,
                    rewardType = reward.rewardType,
                    expirationDate = coupon.expiresAt,
                    pointsToRedeem = reward.points,
                    couponCode = coupon.code,
                )
            }
        }
    }
}
