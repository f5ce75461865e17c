/*
 * Defines a navigation destination with a fixed route whose dialog properties turn off the
 * platform default width, so the dialog content can choose its own width.
 */
package com.solrivan.rewards.destination

import androidx.compose.ui.window.DialogProperties
import com.solrivan.navigation.Destination

object CartCustomizeRewardsDestination : Destination {

    const val CART_REDEEM_CUSTOMIZE_READS_ROUTE = "cartRedeemCustomizeRewardsRoute"

    override val dialogProperties: DialogProperties
        get() = DialogProperties(usePlatformDefaultWidth = false)

    override fun route(): String = CART_REDEEM_CUSTOMIZE_READS_ROUTE

}
