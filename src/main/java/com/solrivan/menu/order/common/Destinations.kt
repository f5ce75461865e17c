package com.solrivan.menu.order.common

import com.solrivan.navigation.Destination

object Destinations {
    /**
     * Screen for selecting a store to view menu
     */
    object MenuSelectStore {
        /**
         * Plain property rather than a Destination override, so callers read route directly.
         */
        val route = "menuSelectStore"
    }

    /**
     * Menu categories screen.
     */
    object MenuCategories : Destination {
        override fun route(): String = "menuCategories"
    }

    /**
     * One category's details, by category name.
     */
    object MenuCategoryDetail : Destination {
        const val ARG_CATEGORY_NAME = "categoryName"

        override fun route(): String = "menuCategoryDetail/{$ARG_CATEGORY_NAME}"

        fun detailRoute(categoryName: String): String =
            route().replace("{$ARG_CATEGORY_NAME}", android.net.Uri.encode(categoryName))
    }
}
