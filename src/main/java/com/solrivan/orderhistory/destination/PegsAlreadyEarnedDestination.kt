/*
 * Navigation destination for a dialog that is reached by a fixed route string.
 */
package com.solrivan.orderhistory.destination

import androidx.compose.ui.window.DialogProperties
import com.solrivan.navigation.Destination

internal object PegsAlreadyEarnedDestination : Destination {
    override fun route(): String = "pegsAlreadyEarned"
    override val dialogProperties: DialogProperties
        get() = DialogProperties(usePlatformDefaultWidth = false)
}
