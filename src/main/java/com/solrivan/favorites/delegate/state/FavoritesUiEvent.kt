/*
 * Events for favorites: toggling one product's favorite by its chain id, or a refresh.
 */
package com.solrivan.favorites.delegate.state

import com.solrivan.ui.UiEvent

sealed interface FavoritesUiEvent : UiEvent {
    data class ToggleFavorite(val productChainId: String) : FavoritesUiEvent
    object Refresh : FavoritesUiEvent
}
