/*
 * Pairs a route template that has a customer reward placeholder with a builder that fills in a
 * concrete value.
 */
package com.solrivan.rewards.destination

import com.solrivan.navigation.Destination

object RewardsItemDetailDestination : Destination {

    override fun route(): String = "$REWARDS_ITEM_ROUTE?$ARG_CUSTOMER_REWARD={$ARG_CUSTOMER_REWARD}"

    /**
     * For id 42 this returns rewardsItemDetail?customerReward=42, which matches the template from
     * route().
     */
    fun createRewardsItemRoute(id: String): String {
        return "$REWARDS_ITEM_ROUTE?$ARG_CUSTOMER_REWARD=${id}"
    }

}
