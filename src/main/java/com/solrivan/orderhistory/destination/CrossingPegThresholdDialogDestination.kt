/*
 * Dialog navigation destination reached through the route crossingPegsThreshold.
 */
package com.solrivan.orderhistory.destination

import androidx.compose.ui.window.DialogProperties

import com.solrivan.navigation.Destination

object CrossingPegThresholdDialogDestination : Destination {
    /**
     * Turning off the platform default width lets the dialog's content set its own width.
     */
    override val dialogProperties = DialogProperties(
        usePlatformDefaultWidth = false,
    )

    override fun route(): String {
        return "crossingPegsThreshold"
    }

}
