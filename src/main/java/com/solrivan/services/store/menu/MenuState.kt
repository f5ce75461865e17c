/*
 * Models the lifecycle of one catalog's menu as a closed set of states, where every state except
 * NoLocation carries the location and catalog it belongs to.
 */
package com.solrivan.services.store.menu

import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.MenuTopLevel
import com.solrivan.services.model.menu.ProductCatalog

sealed interface MenuState {

    val location: Location?

    data object NoLocation : MenuState {
        override val location: Nothing? = null

        override fun toString(): String {
            return "NoLocation"
        }
    }

    /**
     * previousMenu is the menu already loaded for the same menu ID when a reload starts, or null
     * otherwise.
     */
    data class Loading(
        override val location: Location,
        val catalog: ProductCatalog,
        val previousMenu: MenuTopLevel?
    ) : MenuState

    data class MenuLoaded(
        override val location: Location,
        val catalog: ProductCatalog,
        val menu: MenuTopLevel
    ) : MenuState

    data class Failure(
        override val location: Location,
        val catalog: ProductCatalog,
        val error: Throwable
    ) : MenuState
}
