package com.solrivan.domain.entities.location

import com.google.android.gms.common.api.ResolvableApiException

/**
 * A simple entity indicating location service availability.
 */
sealed interface LocationAvailabilityState {

    /**
     * Permission to location may be requested from the user, preceded by a rationale explainer.
     */
    object PermissionRationaleNeeded : LocationAvailabilityState

    /**
     * Permission to location is needed from the user.
     */
    object PermissionNeeded : LocationAvailabilityState

    /**
     * User denied location permission. Location service can not be used.
     */
    object PermissionDenied : LocationAvailabilityState

    /**
     * Geo location service is disabled; the optional exception can be used to prompt the user to enable it.
     */
    data class ServiceDisabled(
        val resolvableException: ResolvableApiException?
    ) : LocationAvailabilityState

    /**
     * Initial state present until the service and/or permissions availability is checked.
     */
    object Starting : LocationAvailabilityState

    /**
     * Location service is ready to provide location.
     */
    object LocationAvailable : LocationAvailabilityState
}

/**
 * True for every state except Starting and LocationAvailable. ServiceDisabled is matched by type
 * because it is a data class whose instances differ by exception, while the other states are
 * singletons and compare by equality.
 */
val LocationAvailabilityState.hasRationale: Boolean
    get() = this == LocationAvailabilityState.PermissionRationaleNeeded ||
            this == LocationAvailabilityState.PermissionNeeded ||
            this == LocationAvailabilityState.PermissionDenied ||
            this is LocationAvailabilityState.ServiceDisabled
