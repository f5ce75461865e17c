/*
 * Gives the generic scan-receipt error dialog its route string and lets its width ignore the
 * platform default.
 */
package com.solrivan.orderhistory.destination

import androidx.compose.ui.window.DialogProperties
import com.solrivan.navigation.Destination

object ScanReceiptGenericErrorDestination : Destination {
    override fun route(): String = "scanReceiptGenericError"

    override val dialogProperties: DialogProperties
        get() = DialogProperties(usePlatformDefaultWidth = false)
}
