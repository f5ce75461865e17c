/*
 * Holds the route strings for the order-start screens; only the catering destination implements
 * Destination, whose route carries two optional string query arguments.
 */
package com.solrivan.order.start.common

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.solrivan.navigation.Destination

object Destinations {

    object OrderTypeCatering : Destination {

        override fun route(): String {
            val itemArg = "categoryName={categoryName}"
            val storeArg = "storeProductId={storeProductId}"
            return "orderTypeCatering?$itemArg&$storeArg"
        }

        /**
         * These names must match the placeholders in route(); marking both nullable lets either
         * query parameter be left out, in which case it arrives as null.
         */
        override val arguments: List<NamedNavArgument>
            get() = listOf(
                navArgument("categoryName") { type = NavType.StringType; nullable = true },
                navArgument("storeProductId") { type = NavType.StringType; nullable = true }
            )
    }

    object OrderType {
        val route = "orderType"
    }

    object OrderLocation {
        val route = "orderLocation"
    }

    object OrderTime {
        val route = "orderTime"
    }
}
