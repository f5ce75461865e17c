package com.solrivan.menu.selectstore.state

import com.solrivan.location.placesearch.state.PlaceSearchUiState
import com.solrivan.ui.UiState

/**
 * UI state for the Menu Order Select Store screen.
 *
 * @property placeSearchState The [PlaceSearchUiState] for the screen.
 */
data class MenuSelectStoreUiState(
    val placeSearchState: PlaceSearchUiState = PlaceSearchUiState(),
) : UiState
