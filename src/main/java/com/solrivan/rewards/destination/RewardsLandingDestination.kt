/*
 * Plain destination exposing the fixed route for the rewards landing screen.
 */
package com.solrivan.rewards.destination

import com.solrivan.navigation.Destination

object RewardsLandingDestination : Destination {

    override fun route(): String = "rewardsLanding"
}
