/*
 * Holds the route base and argument key shared by RewardsItemDetailDestination's template and
 * builder.
 */
@file:JvmName("RewardsItemDetailDestinationKt")

package com.solrivan.rewards.destination

const val REWARDS_ITEM_ROUTE = "rewardsItemDetail"
const val ARG_CUSTOMER_REWARD = "customerReward"
