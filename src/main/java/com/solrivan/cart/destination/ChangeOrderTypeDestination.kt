/*
 * Route for changing the order type within the cart flow.
 */
package com.solrivan.cart.destination

import com.solrivan.navigation.Destination

object ChangeOrderTypeDestination : Destination {
    override fun route() = "cartChangeOrderType"
}
