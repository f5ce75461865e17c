/*
 * Checks whether the device's location settings can serve a given location request and reports
 * success, a failure the user can resolve, or one that cannot be resolved. The Play Services
 * callback API is bridged into a suspend call. Play Services availability is checked first, so the
 * settings client is only used when it is present.
 */
package com.solrivan.domain.interactor

import android.content.Context
import com.solrivan.domain.ResultInteractor
import com.solrivan.domain.entities.location.LocationSettingsResult
import com.solrivan.domain.entities.location.PlayServicesNotAvailable
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CheckLocationSettings(val context: Context) : ResultInteractor<LocationRequest, LocationSettingsResult>() {

    override suspend fun doWork(params: LocationRequest): LocationSettingsResult {
        // suspendCoroutine cannot be cancelled, so the caller stays suspended until one listener
        // resumes it, and a second resume would throw.
        return suspendCoroutine { continuation ->
            val availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            if (availability != ConnectionResult.SUCCESS) {
                continuation.resume(LocationSettingsResult.UnresolvableFailure(PlayServicesNotAvailable()))
                // Returning here keeps the settings check from running and resuming the same
                // continuation a second time.
                return@suspendCoroutine
            }

            val builder = LocationSettingsRequest.Builder().addLocationRequest(params)
            val client: SettingsClient = LocationServices.getSettingsClient(context)
            val task = client.checkLocationSettings(builder.build())

            task.addOnSuccessListener {
                    continuation.resume(LocationSettingsResult.Success)
                }.addOnFailureListener { exception ->
                    if (exception is ResolvableApiException) {
                        // A ResolvableApiException carries what is needed to show the system
                        // dialog where the user can change the settings.
                        continuation.resume(LocationSettingsResult.ResolvableFailure(exception))
                    } else {
                        continuation.resume(LocationSettingsResult.UnresolvableFailure(exception))
                    }
                }
        }
    }
}
