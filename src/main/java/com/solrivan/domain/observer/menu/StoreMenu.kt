/*
 * A store's menu tied to its location, holding either one top-level menu or, for a mixed cart,
 * separate eat and cater menus.
 */
package com.solrivan.domain.observer.menu

import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.MenuTopLevel

sealed interface StoreMenu {
    val location: Location

    data class SingleMenuCart(
        override val location: Location,
        val menu: MenuTopLevel
    ) : StoreMenu
    data class MixedCart(
        override val location: Location,
        val eatMenu: MenuTopLevel,
        val caterMenu: MenuTopLevel,
    ) : StoreMenu
}
