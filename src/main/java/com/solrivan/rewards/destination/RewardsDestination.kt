/*
 * Rewards destination that can be reached by its route or by one deep link.
 */
package com.solrivan.rewards.destination

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.solrivan.navigation.Destination

object RewardsDestination : Destination {

    override fun route(): String = "rewards"

    /**
     * The getter builds a new one-item list on every read.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf( navDeepLink { uriPattern = "solrivan://rewards" })
}
