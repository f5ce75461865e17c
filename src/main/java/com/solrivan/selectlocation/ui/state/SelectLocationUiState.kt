/*
 * Immutable snapshot of the select-location screen; every field has a default, so an empty
 * constructor gives the initial state.
 */
package com.solrivan.selectlocation.ui.state

import com.solrivan.location.placesearch.state.PlaceSearchUiState
import com.solrivan.services.model.location.Location
import com.solrivan.ui.UiState

data class SelectLocationUiState(
	val selectedLocation: Location? = null,
	val placeSearchState: PlaceSearchUiState = PlaceSearchUiState(),
	val titleRes: Int? = null
) : UiState
