/*
 * Publishes location availability as a SharedFlow and takes resolution events through a suspend
 * callback.
 */
package com.solrivan.domain.repository

import android.Manifest
import com.solrivan.domain.entities.location.LocationAvailabilityState
import com.solrivan.domain.entities.location.LocationResolutionEvent
import kotlinx.coroutines.flow.SharedFlow

interface LocationAvailabilityRepository {
    val locationAvailability: SharedFlow<LocationAvailabilityState>

    companion object {
        // Fine location is held as one compile-time constant, so requests and checks use the same
        // permission string.
        const val LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION
    }

    suspend fun onResolutionEvent(event: LocationResolutionEvent)
}
