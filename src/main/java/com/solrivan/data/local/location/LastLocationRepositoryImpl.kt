/*
 * Keeps the last known location in a DataStore and shares it as a replayed flow. Whenever the
 * stored value is Unknown, the flow starts a one-shot device lookup whose fix is written back to
 * the same store, so it comes out of the flow again. Device lookups run as children of one
 * SupervisorJob. Every public setter cancels those children before writing, so a late device fix
 * cannot overwrite a newer location.
 */
package com.solrivan.data.local.location

import androidx.datastore.core.DataStore
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.location.HasLatLng
import com.solrivan.domain.entities.location.LastLocation
import com.solrivan.domain.entities.location.LocationPrefs
import com.solrivan.domain.observer.location.ObserveCurrentLatLng
import com.solrivan.domain.repository.LastLocationRepository
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import timber.log.Timber
import kotlinx.coroutines.plus

class LastLocationRepositoryImpl(
    appScope: CoroutineScope,
    private val clock: Clock,
    private val dispatchers: CoroutineDispatchers,
    private val dataStore: DataStore<LocationPrefs>,
    private val observeCurrentLatLng: ObserveCurrentLatLng
) : LastLocationRepository {

    /**
     * Parent of each lookup launched by refreshDeviceLocation. cancelChildren on it stops pending
     * lookups while leaving appScope running.
     */
    private val locationJob = SupervisorJob()
    private val locationScope = appScope + locationJob

    override val lastLocation: SharedFlow<LastLocation> =
        dataStore.data.map { it.lastLocation }
            .catch { cause ->
                Timber.e(cause, "Failed to read saved last location")
                // Only upstream read errors reach here. Emitting Unknown means a failed read leads
                // to a device lookup through onEach below.
                emit(LastLocation.Unknown)
            }
            .distinctUntilChanged()
            .onEach { location ->
                Timber.d("Emitting last location $location")
                // No known location yet: look up the device location
                if (location == LastLocation.Unknown) {
                    refreshDeviceLocation()
                }
            }
            .flowOn(dispatchers.io)
            .shareIn(appScope, SharingStarted.WhileSubscribed(), 1)

    override fun refreshDeviceLocation() {
        Timber.d("starting refreshDeviceLocation")
        // Cancels any earlier lookup so only the newest one can save a fix.
        locationJob.cancelChildren()
        locationScope.launch(dispatchers.computation) {
            // Stores Unknown first, so the saved value stays Unknown until a fix arrives.
            setLocationWithoutCancel(LastLocation.Unknown)

            Timber.d("refreshDeviceLocation getting location")
            // first() takes one fix, then stops collecting. If a setter cancels this job
            // meanwhile, nothing is saved.
            observeCurrentLatLng()
                .first().let { saveDeviceLocation(it) }
        }
    }

    override suspend fun setLatLngLocation(location: HasLatLng) {
        locationJob.cancelChildren()
        setLocationWithoutCancel(
            LastLocation.LatLngLocation(
                lat = location.lat,
                lng = location.lng,
                timestamp = clock.millis()
            )
        )
    }

    override suspend fun setLocation(location: LastLocation) {
        locationJob.cancelChildren()
        setLocationWithoutCancel(location)
    }

    /**
     * Does not cancel, because the lookup job itself calls it. updateData writes the copied prefs
     * as one read-modify-write.
     */
    private suspend fun setLocationWithoutCancel(location: LastLocation) {
        withContext(dispatchers.io) {
            dataStore.updateData {
                it.copy(lastLocation = location)
            }
        }
    }

    private suspend fun saveDeviceLocation(latLng: HasLatLng) {
        setLocationWithoutCancel(
            LastLocation.LatLngLocation(
                lat = latLng.lat,
                lng = latLng.lng,
                timestamp = clock.millis()
            )
        )
    }
}
