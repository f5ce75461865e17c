/*
 * Destination for the dialog that confirms restarting an order.
 */
package com.solrivan.cart.destination

import androidx.compose.ui.window.DialogProperties
import com.solrivan.navigation.Destination

object RestartOrderConfirmDestination : Destination {
    override fun route() = "restartOrderConfirm"
    /**
     * Turns off only the platform width cap, like the cart error dialog.
     */
    override val dialogProperties: DialogProperties
        get() = DialogProperties(
            usePlatformDefaultWidth = false,
        )
}
