package com.solrivan.orderhistory.destination

import com.solrivan.navigation.Destination

/**
 * One order of the history; the order id is a path argument the detail view model reads.
 */
object OrderHistoryDetailDestination : Destination {
    private const val ROUTE = "orderHistoryDetail"
    const val ARG_ORDER_ID = "orderId"

    override fun route(): String = "$ROUTE/{$ARG_ORDER_ID}"

    fun detailDestination(orderId: String): String = "$ROUTE/$orderId"
}
