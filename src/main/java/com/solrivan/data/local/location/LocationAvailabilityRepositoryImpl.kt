/*
 * Merges the device location-settings check and the fine-location permission state into one shared
 * stream of LocationAvailabilityState. Two timestamp StateFlows act as refresh triggers. A new
 * service timestamp restarts the settings check. A new permission timestamp re-reads only the
 * permission state, and only while the last settings result was a success. Resolution events
 * update the permission repository or bump a trigger, and the shared flow then replays the latest
 * state to collectors.
 */
package com.solrivan.data.local.location

import android.Manifest.permission.ACCESS_FINE_LOCATION
import androidx.annotation.VisibleForTesting
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.PermissionState
import com.solrivan.domain.entities.location.LocationAvailabilityState
import com.solrivan.domain.entities.location.LocationResolutionEvent
import com.solrivan.domain.entities.location.LocationSettingsResult
import com.solrivan.domain.interactor.CheckLocationSettings
import com.solrivan.domain.repository.LocationAvailabilityRepository
import com.solrivan.domain.repository.PermissionStateRepository
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import timber.log.Timber

class LocationAvailabilityRepositoryImpl(
    appScope: CoroutineScope,
    private val clock: Clock,
    dispatchers: CoroutineDispatchers,
    private val permissionStateRepo: PermissionStateRepository,
    private val checkLocationSettings: CheckLocationSettings,
) : LocationAvailabilityRepository {

    /**
     * Writing a new clock value restarts the settings chain. MutableStateFlow drops equal values,
     * so two refreshes in the same millisecond cause only one re-check.
     */
    private val serviceRefresh =
        MutableStateFlow(clock.millis())

    /**
     * Same trigger rule as serviceRefresh, but it restarts only the permission read, not the
     * settings check.
     */
    private val permissionRefresh =
        MutableStateFlow(clock.millis())

    /**
     * Built once on first use and passed to every settings check: high accuracy, a 60-second
     * interval and updates no closer than 5 seconds.
     */
    private val locationRequest: LocationRequest by lazy {
        LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            60_000L,
        ).apply {
            setMinUpdateIntervalMillis(5_000L)
        }.build()
    }

    /**
     * WhileSubscribed starts the upstream on the first collector and stops it when the last one
     * leaves. The replay of 1 hands late collectors the most recent state at once.
     */
    override val locationAvailability: SharedFlow<LocationAvailabilityState> =
        getRefreshingServiceStateFlow()
            .onEach {
                Timber.d("Emitting location state $it")
            }
            .flowOn(dispatchers.computation)
            .shareIn(
                appScope,
                SharingStarted.WhileSubscribed(),
                1,
            )

    override suspend fun onResolutionEvent(event: LocationResolutionEvent) {
        when (event) {
            LocationResolutionEvent.OnPermissionDenied -> onPermissionDenied()
            LocationResolutionEvent.OnPermissionGranted -> onPermissionGranted()
            LocationResolutionEvent.RefreshLocationSettings -> refreshLocationSettings()
        }
    }

    private suspend fun refreshLocationSettings() {
        Timber.d("Refreshing service settings")

        // The trigger is bumped only after a 500 ms suspension, so the settings re-check starts
        // half a second after the event.
        delay(500)
        serviceRefresh.value = clock.millis()
    }

    private suspend fun onPermissionGranted() {
        Timber.d("onPermissionGranted")

        permissionStateRepo.onPermissionGranted(
            permission = ACCESS_FINE_LOCATION,
        )

        // Set after the repository call returns, so the re-read in getPermissionStateFlow sees the
        // newly recorded grant.
        permissionRefresh.value = clock.millis()
    }

    private suspend fun onPermissionDenied() {
        permissionStateRepo.onPermissionDenied(
            permission = ACCESS_FINE_LOCATION,
        )

        // As with a grant, the denial is recorded before the trigger fires. Otherwise the re-read
        // could still return the old state.
        permissionRefresh.value = clock.millis()
    }

    // Re-checks the location settings each time serviceRefresh gets a new timestamp.
    private fun getRefreshingServiceStateFlow(): Flow<LocationAvailabilityState> =
        serviceRefresh
            .transformLatest {
                // transformLatest cancels any settings check still running from the previous
                // trigger value before starting the new one.
                emitAll(getServiceStateFlow())
            }

    @VisibleForTesting
    fun getServiceStateFlow(): Flow<LocationAvailabilityState> =
        checkLocationSettings(locationRequest)
            .transformLatest { result ->
                emitAll(
                    when (result) {
                        is LocationSettingsResult.ResolvableFailure -> {
                            // A resolvable failure passes its resolvable on in ServiceDisabled. An
                            // unresolvable one below passes null instead.
                            Timber.d("LocationSettingsResult.ResolvableFailure", result.resolvable)
                            flowOf(
                                LocationAvailabilityState.ServiceDisabled(
                                    resolvableException = result.resolvable,
                                )
                            )
                        }

                        is LocationSettingsResult.UnresolvableFailure -> {
                            Timber.e(
                                result.locationFailure,
                                "LocationSettingsResult.UnresolvableFailure",
                            )
                            flowOf(
                                LocationAvailabilityState.ServiceDisabled(
                                    resolvableException = null,
                                )
                            )
                        }

                        LocationSettingsResult.Success -> {
                            Timber.d("LocationSettingsResult.Success")
                            // Only this branch subscribes to permissionRefresh. Permission events
                            // have no visible effect while settings are failing. A new settings
                            // result cancels this inner flow.
                            getRefreshingPermissionStateFlow()
                        }
                    }
                )
            }

    // Re-reads the permission state each time permissionRefresh gets a new timestamp.
    @VisibleForTesting
    fun getRefreshingPermissionStateFlow(): Flow<LocationAvailabilityState> =
        permissionRefresh
            .transformLatest {
                // Each trigger value starts a fresh single-shot read, and any read still in flight
                // is cancelled.
                emitAll(getPermissionStateFlow())
            }

    @VisibleForTesting
    fun getPermissionStateFlow(): Flow<LocationAvailabilityState> =
        flow {
            emit(
                permissionStateRepo.getPermissionState(
                    permission = ACCESS_FINE_LOCATION,
                )
            )
        }.mapLatest { state ->
            when (state) {
                // Every PermissionState maps to exactly one availability state, and only GRANTED
                // yields LocationAvailable.
                PermissionState.NOT_REQUESTED -> LocationAvailabilityState.PermissionNeeded
                PermissionState.RATIONALE_REQUIRED -> LocationAvailabilityState.PermissionRationaleNeeded
                PermissionState.PERMANENTLY_DENIED -> LocationAvailabilityState.PermissionDenied
                PermissionState.GRANTED -> LocationAvailabilityState.LocationAvailable
            }
        }
}
