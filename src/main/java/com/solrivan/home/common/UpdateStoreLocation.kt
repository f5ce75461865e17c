/*
 * Builds a flow of the store location for the given location's vendor and writes each emitted
 * value into the home view model's currentLocation. It emits a single null when the location or
 * vendor lookup is missing.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.services.model.location.Location
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

suspend fun updateStoreLocation(
    location: Location?,
    viewModel: HomeViewModel
): Flow<StoreLocation?> {
    if (location == null) return flowOf(null)

    val vendorLocation = viewModel.locationRepository.getLocation(
        storeVendorId = location.detail.vendorId
    ).getOrNull()

    if (vendorLocation != null) {
        val flow = viewModel.locationUpdates(
            params = listOf(vendorLocation)
        ).flow.map { storeLocations ->
            storeLocations.firstOrNull()
        }.onEach { storeLocation ->
            viewModel.setState { copy(currentLocation = storeLocation) }
        }

        return flow
    }

    return flowOf(null)
}
