/*
 * Holds fixed composable lambdas that render LocationRationale for four location availability
 * states: service disabled with a resolvable error, service disabled without one, permission
 * rationale needed and permission denied. Each content lambda adds 16 dp of horizontal padding.
 * Each paired surface lambda shows that same content on a Surface filled with the theme background
 * colour.
 */
package com.solrivan.ui.composable.location

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.location.LocationAvailabilityState
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsStatusCodes

object ComposableSingletonsLocationRationale {

    /**
     * The Status carries RESOLUTION_REQUIRED, so LocationRationale receives a
     * ResolvableApiException rather than no error.
     */
    internal val serviceDisabledWithErrorContent: @Composable () -> Unit = {
        LocationRationale(
            LocationAvailabilityState.ServiceDisabled(ResolvableApiException(
                Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED))
            ),
            Modifier.padding(horizontal = 16.dp)
        )
    }

    /**
     * The background colour is read from MaterialTheme when this runs, so it follows whatever
     * theme wraps the call.
     */
    internal val serviceDisabledWithErrorSurface: @Composable () -> Unit = {
        Surface(color = MaterialTheme.colors.background, content = serviceDisabledWithErrorContent)
    }

    /**
     * A null error makes this the counterpart of the resolvable case above, with the same padding.
     */
    internal val serviceDisabledNoErrorContent: @Composable () -> Unit = {
        LocationRationale(
            LocationAvailabilityState.ServiceDisabled(null),
            Modifier.padding(horizontal = 16.dp)
        )
    }

    internal val serviceDisabledNoErrorSurface: @Composable () -> Unit = {
        Surface(color = MaterialTheme.colors.background, content = serviceDisabledNoErrorContent)
    }

    /**
     * PermissionRationaleNeeded is used as a value with no arguments, so no error is attached.
     */
    internal val permissionRationaleContent: @Composable () -> Unit = {
        LocationRationale(
            LocationAvailabilityState.PermissionRationaleNeeded,
            Modifier.padding(horizontal = 16.dp)
        )
    }

    internal val permissionRationaleSurface: @Composable () -> Unit = {
        Surface(color = MaterialTheme.colors.background, content = permissionRationaleContent)
    }

    /**
     * Same layout as the rationale case; only the state passed in differs.
     */
    internal val permissionDeniedContent: @Composable () -> Unit = {
        LocationRationale(
            LocationAvailabilityState.PermissionDenied,
            Modifier.padding(horizontal = 16.dp)
        )
    }

    internal val permissionDeniedSurface: @Composable () -> Unit = {
        Surface(color = MaterialTheme.colors.background, content = permissionDeniedContent)
    }
}
