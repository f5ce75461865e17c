package com.solrivan.orderhistory.destination

import com.solrivan.navigation.Destination

/**
 * The dialog that tells how many pegs a scanned receipt earned.
 */
object YouEarnedPegsDestination : Destination {
    private const val ROUTE = "youEarnedPegs"
    const val ARG_EARNED_PEGS = "earnedPegs"

    override fun route(): String = "$ROUTE/{$ARG_EARNED_PEGS}"

    fun createYouEarnedPegsRoute(earnedPegs: String): String = "$ROUTE/$earnedPegs"
}
