/*
 * Supplies the route for the cart redemption loading destination; its getter builds new
 * DialogProperties without the platform default width on each read.
 */
package com.solrivan.rewards.destination

import androidx.compose.ui.window.DialogProperties
import com.solrivan.navigation.Destination

object CartRedeemLoadingDestination : Destination {

    const val CART_REDEEM_LOADING_ROUTE = "cartRedeemLoadingoRoute"

    override val dialogProperties: DialogProperties
        get() = DialogProperties(usePlatformDefaultWidth = false)

    override fun route(): String = CART_REDEEM_LOADING_ROUTE

}
