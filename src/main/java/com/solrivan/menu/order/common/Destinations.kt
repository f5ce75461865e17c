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
}
