/*
 * Connects the stateless filter content to a LocationFilterScreenState, which is created and
 * remembered by default when the caller passes none.
 */
package com.solrivan.locationfilter.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.solrivan.locationfilter.state.LocationFilterEvent
import com.solrivan.locationfilter.state.LocationFilterScreenState
import com.solrivan.locationfilter.state.rememberLocationFilterScreenState

@Composable
fun LocationFilterDialog(
    state: LocationFilterScreenState = rememberLocationFilterScreenState()
) {
    // Collecting the state flow makes each new UI state recompose the content with fresh options
    // and selections.
    val uiState by state.uiState.collectAsState()

    // Submitting is sent through dispatch as a SubmitFilter event, while navigating up calls the
    // state directly. Other events pass through to the state unchanged.
    LocationFilterContent(
        orderTypes = uiState.orderTypes,
        amenities = uiState.amenities,
        onNavigateUp = state::navigateUp,
        onSubmit = {
            state.dispatch(LocationFilterEvent.SubmitFilter)
        },
        dispatch = {
            state.dispatch(it)
        },
        filteredOrderType = uiState.filteredOrderTypes,
        filteredAmenities = uiState.filteredAmenities
    )
}
