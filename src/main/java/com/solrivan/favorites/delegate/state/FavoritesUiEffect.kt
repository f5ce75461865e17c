package com.solrivan.favorites.delegate.state

import com.solrivan.ui.UiEffect

/**
 * One-shot effects; a service failure carries the message to show.
 */
sealed interface FavoritesUiEffect : UiEffect {
    data class ShowServiceError(val message: String) : FavoritesUiEffect
}
