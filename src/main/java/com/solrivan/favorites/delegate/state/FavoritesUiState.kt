/*
 * Favorites state: ids with a pending request, favorites details (null by default) and a loading
 * flag.
 */
package com.solrivan.favorites.delegate.state

import com.solrivan.services.store.favorites.model.FavoritesDetails
import com.solrivan.ui.UiState

data class FavoritesUiState(
    val workingIds: Set<String> = emptySet(),
    val details: FavoritesDetails? = null,
    val loading: Boolean = false
) : UiState
