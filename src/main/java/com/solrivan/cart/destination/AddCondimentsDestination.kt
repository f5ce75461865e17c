/*
 * Cart destination for adding condiments, shown as a dialog with custom sizing.
 */
package com.solrivan.cart.destination

import androidx.compose.ui.window.DialogProperties
import com.solrivan.navigation.Destination

object AddCondimentsDestination : Destination {
    override fun route() = "addCondiments"
    /**
     * Each read makes new properties without the platform width cap and without fitting content
     * inside the system bars.
     */
    override val dialogProperties: DialogProperties
        get() = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
}
