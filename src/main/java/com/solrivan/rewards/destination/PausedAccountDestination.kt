/*
 * Paused-account destination whose route constant is private, so callers reach it only through
 * route(); it is shown without the platform default dialog width.
 */
package com.solrivan.rewards.destination

import androidx.compose.ui.window.DialogProperties
import com.solrivan.navigation.Destination

object PausedAccountDestination : Destination {

    private const val PAUSED_ACCOUNT_ROUTE = "pausedAccountScreen"

    override val dialogProperties: DialogProperties
        get() = DialogProperties(usePlatformDefaultWidth = false)

    override fun route(): String = PAUSED_ACCOUNT_ROUTE

}
