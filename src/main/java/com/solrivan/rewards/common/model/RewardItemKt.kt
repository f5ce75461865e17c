/*
 * Turns lists of loyalty rewards or coupons into RewardItem lists in input order.
 */
@file:JvmName("RewardItemKt")

package com.solrivan.rewards.common.model

import com.solrivan.services.model.loyalty.CustomerCoupon
import com.solrivan.services.model.loyalty.CustomerReward

/**
 * Maps each reward to exactly one item, so an empty list yields an empty list.
 */
internal fun List<CustomerReward>.toRewardItems() = map { RewardItem.from(it) }

// Coupons without a reward are skipped
internal fun List<CustomerCoupon>.couponsToRewardItems() =
    this.mapNotNull { it.reward }.map { RewardItem.from(it) }
