/*
 * Rewards game destination that can be reached by its route or by one deep link URI.
 */
package com.solrivan.rewards.destination

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.solrivan.navigation.Destination

object RewardsGameDestination : Destination {

    override fun route(): String = "rewardsGame"

    /**
     * The list is rebuilt on each read and holds the single game URI pattern.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf( navDeepLink { uriPattern = "solrivan://game" } )
}
