/*
 * Destination for route orderHistoryList, which is separate from the orderHistory route.
 */
package com.solrivan.orderhistory.destination

import com.solrivan.navigation.Destination

object OrderHistoryListDestination : Destination {
    override fun route(): String {
        return "orderHistoryList"
    }

}
