/*
 * Cart summary screen route, used as the cart graph's start destination.
 */
package com.solrivan.cart.destination

import com.solrivan.navigation.Destination

object CartSummaryDestination : Destination {
    override fun route() = "cartSummary"
}
