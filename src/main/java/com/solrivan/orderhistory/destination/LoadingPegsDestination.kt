/*
 * Dialog destination registered under the route loadingPegs.
 */
package com.solrivan.orderhistory.destination

import androidx.compose.ui.window.DialogProperties

import com.solrivan.navigation.Destination

object LoadingPegsDestination : Destination {
    /**
     * Without the platform default width, the dialog content decides how wide it is.
     */
    override val dialogProperties = DialogProperties(
        usePlatformDefaultWidth = false,
    )

    override fun route(): String {
        return "loadingPegs"
    }

}
