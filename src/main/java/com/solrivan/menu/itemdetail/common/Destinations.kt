/*
 * Builds the navigation route strings for the menu item detail and options screens.
 */
package com.solrivan.menu.itemdetail.common

object Destinations {

    const val ARG_OPTION_GROUP_ID = "optionGroupId"

    object MenuItemDetail {
        val route = "menuItemDetail"
    }

    object MenuItemOptions {
        private const val ROUTE = "menuItemOptions"
        val route = "$ROUTE?$ARG_OPTION_GROUP_ID={$ARG_OPTION_GROUP_ID}"

        fun optionsRoute(optionGroupId: Long? = null): String {
            // A null id leaves the query off entirely, while an id of 42 gives
            // menuItemOptions?optionGroupId=42.
            return if (optionGroupId != null) {
                "$ROUTE?optionGroupId=$optionGroupId"
            } else {
                ROUTE
            }
        }
    }
}
