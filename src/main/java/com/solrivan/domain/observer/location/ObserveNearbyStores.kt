/*
 * Keeps a shared list of stores near the user, searched by position only when the user has moved
 * more than LOCATION_CHANGE_KM from the last searched point. Position updates are folded into a
 * LocationChange that remembers where the last search happened. Only the updates marked as changed
 * go on to a repository search. Failed searches become an empty list, and the result is shared
 * with a replay of 1, so late subscribers get the latest list at once.
 */
package com.solrivan.domain.observer.location

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.location.HasLatLng
import com.solrivan.domain.entities.location.distanceTo
import com.solrivan.services.model.location.Location
import com.solrivan.services.repository.LocationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.shareIn
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

class ObserveNearbyStores(
    appScope: CoroutineScope,
    dispatchers: CoroutineDispatchers,
    observeCurrentLatLng: ObserveCurrentLatLng,
    private val locationRepository: LocationRepository
) {
    private val nearbyStores: SharedFlow<List<Location>>

    /**
     * runningFold first emits the default LocationChange at 0.0, 0.0 with hasChanged false, which
     * the filter drops, so the first real position is measured from 0.0, 0.0.
     */
    init {
        // Only search again once the user has moved far enough from the last searched position
        nearbyStores = observeCurrentLatLng()
            .runningFold(LocationChange()) { start, current ->
                checkLocationChange(start, current)
            }
            .filter { it.hasChanged }
            .mapLatest { change ->
                val result = locationRepository.searchByLatLong(change.lat.toFloat(), change.lng.toFloat()).also { result ->
                    if (result.isSuccess) {
                        Timber.v("Found ${result.getOrThrow().size} locations near $change: ${result.getOrThrow().joinToString { it.detail.alternateName }}")
                    }
                    result.exceptionOrNull()?.let {
                        Timber.e(it, "Failed to find locations near $change")
                    }
                }
                // On failure this emits an empty list rather than ending the flow, and subscribers
                // see no nearby stores.
                if (result.exceptionOrNull() == null) result.getOrThrow() else emptyList()
            }.flowOn(dispatchers.computation)
            .shareIn(appScope, SharingStarted.WhileSubscribed(), 1)
    }
    /**
     * Every call returns the same shared flow, so all callers share one upstream collection.
     */
    operator fun invoke(): SharedFlow<List<Location>> = nearbyStores

    /**
     * Fold accumulator: lat and lng hold the last searched position, not the latest one seen.
     */
    private data class LocationChange(
        override val lat : Double = 0.0,
        override val lng : Double = 0.0,
        val hasChanged : Boolean = false
    ) : HasLatLng

    companion object {
        private const val LOCATION_CHANGE_KM = 1.0
    }

    /**
     * Moves the anchor only when the distance passes the threshold. For example, from anchor A a
     * move of 0.6 keeps A, and a further 0.6 (1.2 from A) gives hasChanged true and A is replaced.
     */
    private fun checkLocationChange(start : LocationChange, current : HasLatLng) : LocationChange {
        val distance = start.distanceTo(current)
        val hasChanged = distance > LOCATION_CHANGE_KM
        val update = LocationChange(
            lat = if (hasChanged) current.lat else start.lat,
            lng = if (hasChanged) current.lng else start.lng,
            hasChanged = hasChanged
        )
        Timber.v("Location update start: $start, current: $current, distance = $distance, change: $update")
        return update
    }
}
