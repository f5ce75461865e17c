/*
 * Writes each geofence state it receives straight into the home UI state's geofenceState field,
 * replacing the previous value with no filtering or mapping.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.location.GeofenceState
import com.solrivan.home.common.state.HomeUiState
import kotlinx.coroutines.flow.FlowCollector

/** Mirrors [com.solrivan.domain.entities.location.GeofenceState] into [HomeUiState]. */
internal class GeofenceStateCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<GeofenceState> {
    override suspend fun emit(state: GeofenceState) {
        viewModel.setState { copy(geofenceState = state) }
    }
}
