/*
 * Dialog destination at route pegsDailyLimit.
 */
package com.solrivan.orderhistory.destination

import androidx.compose.ui.window.DialogProperties

import com.solrivan.navigation.Destination

object MissingPegDailyLimitDialogDestination : Destination {
    /**
     * Opting out of the platform default width lets the dialog size itself from its content.
     */
    override val dialogProperties = DialogProperties(
        usePlatformDefaultWidth = false,
    )

    override fun route(): String {
        return "pegsDailyLimit"
    }
}
