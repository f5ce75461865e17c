package com.solrivan.locations.state

import com.solrivan.locations.LocationsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the locations view model together with the screen's coroutine scope.
 */
class LocationsScreenState(
    private val viewModel: LocationsViewModel,
    val scope: CoroutineScope,
) {
    /**
     * Points at the view model's own flow, so collectors see its updates directly.
     */
    val uiState: StateFlow<LocationsUiState> = viewModel.state
    /**
     * Built once per remembered state, so callers get a stable reference.
     */
    val onNavigate: (String) -> Unit = { route -> viewModel.navigate(route) }

    fun dispatch(event: LocationsEvent) = viewModel.dispatch(event)
}
