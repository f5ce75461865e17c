/*
 * Closed set of events the item detail screen sends to its view model; favorites events are
 * wrapped so they share one dispatch path.
 */
package com.solrivan.menu.itemdetail.ui.state

import com.solrivan.favorites.delegate.state.FavoritesUiEvent
import com.solrivan.ui.UiEvent

sealed interface MenuItemDetailEvent : UiEvent {
    data class FavoritesEvent(val event: FavoritesUiEvent) : MenuItemDetailEvent

    data class OnPrimaryModifierClicked(
        val optionGroupId: Long,
        val optionId: Long
    ) : MenuItemDetailEvent

    object ToggleExpandHealthSection : MenuItemDetailEvent

    object StartOrder : MenuItemDetailEvent
}
