package com.solrivan.orderhistory.destination

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.solrivan.navigation.Destination

/**
 * The earned pegs travel in the route and reach YouEarnedPegsViewModel's SavedStateHandle under
 * ARG_YOU_EARNED_PEGS.
 */
object YouEarnedPegsDestination : Destination {
    override fun route(): String = "$YOU_EARNED_PEGS_ROUTE/{$ARG_YOU_EARNED_PEGS}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument(ARG_YOU_EARNED_PEGS) { type = NavType.StringType })

    fun createYouEarnedPegsRoute(earnedPegs: String): String = "$YOU_EARNED_PEGS_ROUTE/$earnedPegs"
}
