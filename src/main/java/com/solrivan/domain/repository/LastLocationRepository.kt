/*
 * Shares the last known location as a SharedFlow. It is set from a LastLocation or any HasLatLng.
 * refreshDeviceLocation is a non-suspending request.
 */
package com.solrivan.domain.repository

import com.solrivan.domain.entities.location.HasLatLng
import com.solrivan.domain.entities.location.LastLocation
import kotlinx.coroutines.flow.SharedFlow

interface LastLocationRepository {
    val lastLocation: SharedFlow<LastLocation>

    suspend fun setLocation(lastLocation: LastLocation)

    suspend fun setLatLngLocation(location: HasLatLng)

    fun refreshDeviceLocation()
}
