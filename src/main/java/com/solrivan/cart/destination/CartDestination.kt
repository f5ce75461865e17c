/*
 * Cart graph route, with the cart summary route as its start destination.
 */
package com.solrivan.cart.destination

import com.solrivan.navigation.Destination

object CartDestination : Destination {
    override fun route() = "cart"

    val startDestination = CartSummaryDestination.route()
}
