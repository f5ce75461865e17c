/*
 * Dialog destination; callers navigate by the returned string pegs500Max, not by the object name.
 */
package com.solrivan.orderhistory.destination

import androidx.compose.ui.window.DialogProperties

import com.solrivan.navigation.Destination

object MissingPeg500DialogDestination : Destination {
    /**
     * Disables the platform default width so the dialog content can size itself.
     */
    override val dialogProperties = DialogProperties(
        usePlatformDefaultWidth = false,
    )

    override fun route(): String {
        return "pegs500Max"
    }
}
