/*
 * Closed set of menu item UI events; being sealed lets a when over it be exhaustive with no else
 * branch.
 */
package com.solrivan.menu.itemdetail.common.state

import com.solrivan.favorites.delegate.state.FavoritesUiEvent
import com.solrivan.ui.UiEvent

sealed interface MenuItemEvent : UiEvent {
    /**
     * Wraps a favorites event instead of repeating its cases here.
     */
    data class FavoritesEvent(val event: FavoritesUiEvent) : MenuItemEvent
    object SaveToCart : MenuItemEvent
    data class OnModifierGroupVisited(val optionGroupId: Long) : MenuItemEvent
}
