/*
 * Converts whole lists of rewards or coupons; a coupon without a reward is dropped from the
 * result.
 */
@file:JvmName("SLCustomerRewardDataKt")

package com.solrivan.services.model.loyalty

fun List<CustomerReward>.toRewardData(): List<SLCustomerRewardData> = map {
    SLCustomerRewardData.from(it)
}

fun List<CustomerCoupon>.couponsToRewardData(): List<SLCustomerRewardData> = mapNotNull {
    SLCustomerRewardData.from(it)
}
