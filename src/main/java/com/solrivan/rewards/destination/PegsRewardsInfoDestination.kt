/*
 * Destination for peg rewards info, with a public route constant and dialog properties that let
 * the content ignore the platform default width.
 */
package com.solrivan.rewards.destination

import androidx.compose.ui.window.DialogProperties
import com.solrivan.navigation.Destination

object PegsRewardsInfoDestination : Destination {

    const val PEGS_REWARDS_INFO_ROUTE = "pegsRewardsInfoRoute"

    override val dialogProperties: DialogProperties
        get() = DialogProperties(usePlatformDefaultWidth = false)

    override fun route(): String = PEGS_REWARDS_INFO_ROUTE
}
