package com.solrivan.home.common

import com.solrivan.domain.entities.location.LocationAvailabilityState
import com.solrivan.home.common.state.HomeUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Updates [HomeUiState] with a simplified `isLocationAvailable: Boolean` derived from
 * [LocationAvailabilityState], along with the state itself.
 */
internal class LocationAvailabilityCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<LocationAvailabilityState> {
    override suspend fun emit(state: LocationAvailabilityState) {
        viewModel.setState {
            // Every state other than LocationAvailable yields false. The raw state is stored
            // alongside so the specific state is not lost.
            copy(
                isLocationEnabled = state == LocationAvailabilityState.LocationAvailable,
                locationAvailabilityState = state,
            )
        }
    }
}
