/*
 * Destination for the dialog that reports cart errors.
 */
package com.solrivan.cart.destination

import androidx.compose.ui.window.DialogProperties
import com.solrivan.navigation.Destination

object CartErrorDialogDestination : Destination {
    override fun route() = "cartErrorDialog"

    /**
     * Only the platform width cap is turned off; decorFitsSystemWindows keeps the library default.
     */
    override val dialogProperties: DialogProperties
        get() = DialogProperties(
            usePlatformDefaultWidth = false
        )
}
