/*
 * Supplies the route string for the sweepstakes promo screen in the home graph.
 */
package com.solrivan.home.destination

import com.solrivan.navigation.Destination

object SweepstakesPromoHomeDestination : Destination {
    override fun route(): String = "sweepstakesPromoHomeDestination"
}
