/*
 * Defines the navigation route for the pickup-time dialog, which takes a store product id as an
 * optional query argument, and shows that dialog without the platform's default width.
 */
package com.solrivan.menu.itemdetail.destination

import androidx.compose.ui.window.DialogProperties
import com.solrivan.navigation.Destination

object MenuPickupTimeDestination : Destination {

    const val MENU_PICKUP_ROUTE = "menuPickupTime"
    const val ARG_STORE_PRODUCT_ID = "storeProductId"

    override fun route(): String = "$MENU_PICKUP_ROUTE" +
            "?$ARG_STORE_PRODUCT_ID={$ARG_STORE_PRODUCT_ID}"

    /**
     * Fills the placeholder with the id, so "42" gives "menuPickupTime?storeProductId=42"; the raw
     * route() keeps the braces as a pattern.
     */
    fun createMenuPickupTimeRoute(productId: String): String {
        return route().replace("{$ARG_STORE_PRODUCT_ID}", productId)
    }

    override val dialogProperties
        get() = DialogProperties(
            usePlatformDefaultWidth = false
        )
}
