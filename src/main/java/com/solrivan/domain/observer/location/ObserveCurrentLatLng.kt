/*
 * Turns the repository's location availability into a shared stream of latitude and longitude
 * fixes. While the state is LocationAvailable, fused location updates are requested and each fix
 * is emitted as a CurrentLocation; any other state stops updates and emits nothing. The callback
 * is registered inside a callbackFlow, so cancelling that flow, on a state change or when the last
 * subscriber leaves, removes the callback.
 */
package com.solrivan.domain.observer.location

import android.annotation.SuppressLint
import android.location.Location
import android.os.Looper
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.location.CurrentLocation
import com.solrivan.domain.entities.location.LocationAvailabilityState
import com.solrivan.domain.entities.location.LocationResolutionEvent
import com.solrivan.domain.repository.LocationAvailabilityRepository
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.Priority
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import timber.log.Timber

@SuppressLint("MissingPermission")
class ObserveCurrentLatLng @Inject internal constructor(
    appScope: CoroutineScope,
    dispatchers: CoroutineDispatchers,
    private val locationAvailabilityRepo: LocationAvailabilityRepository,
    private val locationClient: FusedLocationProviderClient,
) {

    /**
     * distinctUntilChanged keeps a repeated availability state from restarting updates, and
     * transformLatest cancels the previous inner flow on each new state, which runs its awaitClose
     * and unregisters the old callback. With WhileSubscribed() and the default replay of zero,
     * updates run only while someone collects, and a new subscriber waits for the next fix.
     */
    private val currentLocation =
        locationAvailabilityRepo.locationAvailability
            .distinctUntilChanged()
            .transformLatest {
                Timber.v("Location Availability: $it")
                emitAll(
                    if (it == LocationAvailabilityState.LocationAvailable)
                        getCurrentLocationFlow()
                    else
                        emptyFlow()
                )
            }
            .flowOn(dispatchers.computation)
            .shareIn(
                scope = appScope,
                started = SharingStarted.WhileSubscribed(),
            )

    private val locationRequest by lazy {
        // Asks for high-accuracy fixes every 15,000 ms (1000 × 15) but accepts them as often as
        // every 5,000 ms; setWaitForAccurateLocation(false) lets the first fix arrive without
        // waiting for an accurate one.
        LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L * 15)
            .apply {
                setMinUpdateIntervalMillis(1000L * 5)
                setWaitForAccurateLocation(false)
            }
            .build()
    }

    operator fun invoke(): SharedFlow<CurrentLocation> = currentLocation

    private suspend fun getCurrentLocationFlow(): Flow<CurrentLocation> {
        return callbackFlow {
            val callback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    // Only lastLocation is read, so earlier fixes batched into the same result are
                    // dropped; a null one is logged and nothing is sent.
                    val location: Location? = locationResult.lastLocation

                    Timber.v("Location Received: $location")

                    if (location != null) {
                        trySendBlocking(
                            CurrentLocation(
                                lat = location.latitude,
                                lng = location.longitude,
                            )
                        )
                    } else {
                        Timber.e("Received null LocationResult")
                    }
                }
            }

            // The permission is not checked beforehand; a SecurityException here is caught and
            // reported to the repository as a request to refresh location settings, leaving the
            // flow open with no emissions until it is cancelled.
            try {
                Timber.v("Starting Location Updates")
                locationClient.requestLocationUpdates(
                    locationRequest,
                    callback,
                    Looper.getMainLooper()
                )!!
            } catch (e: SecurityException) {
                Timber.e(e, "Location permission has gone missing")
                locationAvailabilityRepo.onResolutionEvent(LocationResolutionEvent.RefreshLocationSettings)
            }

            // callbackFlow needs awaitClose to keep the producer alive; its block removes the same
            // callback instance once the flow is cancelled.
            awaitClose {
                Timber.v("Stopping Location Updates")
                locationClient.removeLocationUpdates(callback)
            }
        }
    }
}
