/*
 * Holds the route base and argument key shared by the level item detail template and builder.
 */
@file:JvmName("RewardsLevelItemDetailDestinationKt")

package com.solrivan.rewards.destination

const val REWARDS_LEVEL_ITEM_ROUTE = "rewardsLevelItemDetail"
const val ARG_ITEM_ID = "levelItemId"
