/*
 * Plain destination exposing the fixed route for the check-email rewards screen.
 */
package com.solrivan.rewards.destination

import com.solrivan.navigation.Destination

object RewardsCheckEmailDestination : Destination {

    override fun route(): String = "rewardsCheckEmail"
}
