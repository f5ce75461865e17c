package com.solrivan.orderhistory.destination

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.solrivan.navigation.Destination

/**
 * The order id travels in the route and reaches the detail view model's SavedStateHandle as
 * "orderId".
 */
object OrderHistoryDetailDestination : Destination {
    private const val ROUTE = "orderHistoryDetail"
    private const val ARG_ORDER_ID = "orderId"

    override fun route(): String = "$ROUTE/{$ARG_ORDER_ID}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument(ARG_ORDER_ID) { type = NavType.StringType })

    fun detailDestination(orderId: String): String = "$ROUTE/$orderId"
}
