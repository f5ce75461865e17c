/*
 * Tracks whether the user is inside a fixed radius of one store, using the shared nearby-store
 * list and the live position. With no store id it emits a single state and does no tracking.
 * Otherwise each new store list or position looks up the store and measures the distance to it.
 * Repeated equal states are suppressed.
 */
package com.solrivan.domain.observer.location

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.location.GeofenceState
import com.solrivan.domain.entities.location.distanceTo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class ObserveStoreGeofence(
    val observeNearbyStores: ObserveNearbyStores,
    val observeCurrentLatLng: ObserveCurrentLatLng,
    val dispatchers: CoroutineDispatchers
) : SubjectInteractor<ObserveStoreGeofence.Params, GeofenceState>() {

    companion object {
        const val GEOFENCE_RADIUS_KM = 0.8
    }
    override fun createObservable(params: Params): Flow<GeofenceState> {
        val storeId = params.storeId
        if (storeId.isNullOrBlank()) {
            Timber.v("No Geofence")
            return flowOf(GeofenceState(storeId = params.storeId))
        }
        Timber.v("Starting geofence for ${params.storeId}")
        // combine emits only after both flows have produced a value, then on every new value from
        // either.
        return combine(
            observeNearbyStores(),
            observeCurrentLatLng()
        ) { nearby, current ->
            val match = nearby.firstOrNull {
                it.detail.storeId == params.storeId
            }
            // If the store is missing from the nearby list, for example after a failed search that
            // gave an empty list, inStore is false. The comparison is strict, so a distance of
            // exactly 0.8 counts as outside.
            val fence = match?.let { it.distanceTo(current) < GEOFENCE_RADIUS_KM } ?: false
            GeofenceState(inStore = fence, storeId = storeId)
        }.distinctUntilChanged().onEach {
            Timber.v("Geofence state $it")
        }
    }

    data class Params(val storeId: String?)
}
