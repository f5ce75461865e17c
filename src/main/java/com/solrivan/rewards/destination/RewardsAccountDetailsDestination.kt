/*
 * Plain destination exposing the fixed route for rewards account details.
 */
package com.solrivan.rewards.destination

import com.solrivan.navigation.Destination

object RewardsAccountDetailsDestination : Destination {

    override fun route(): String = "rewardsAccountDetails"
}
