/*
 * Destination for route orderHistory, which is distinct from the orderHistoryList route.
 */
package com.solrivan.orderhistory.destination

import com.solrivan.navigation.Destination

object OrderHistoryDestination : Destination {
    override fun route(): String {
        return "orderHistory"
    }
}
