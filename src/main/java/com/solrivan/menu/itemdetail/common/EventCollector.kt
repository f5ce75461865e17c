/*
 * Routes each incoming item-detail event to the matching view model handler or to the favorites
 * delegate.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.menu.itemdetail.common.state.MenuItemEvent
import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector(
    private val model: MenuItemViewModel
) : FlowCollector<MenuItemEvent> {
    override suspend fun emit(value: MenuItemEvent) {
        // SaveToCart is matched as an object; the others are matched by type, so their payload can
        // be passed on.
        when (value) {
            MenuItemEvent.SaveToCart -> model.onSaveToCart()
            is MenuItemEvent.OnModifierGroupVisited -> model.onModifierGroupVisited(value.optionGroupId)
            is MenuItemEvent.FavoritesEvent -> model.favoritesDelegate.dispatch(value.event)
        }
    }
}
