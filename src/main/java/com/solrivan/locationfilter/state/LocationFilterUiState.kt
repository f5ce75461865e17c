/*
 * Immutable screen state pairing lists of store services and amenities with sets of the same
 * types, each empty by default.
 */
package com.solrivan.locationfilter.state

import com.solrivan.services.model.location.Amenity
import com.solrivan.services.model.location.StoreService
import com.solrivan.ui.UiState

data class LocationFilterUiState(
    val orderTypes: List<StoreService> = emptyList(),
    val amenities: List<Amenity> = emptyList(),
    val filteredOrderTypes: Set<StoreService> = emptySet(),
    val filteredAmenities: Set<Amenity> = emptySet()
) : UiState
