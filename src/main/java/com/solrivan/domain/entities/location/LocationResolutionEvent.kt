/*
 * Closed set of three singleton events: permission granted, permission denied, and refresh
 * location settings.
 */
package com.solrivan.domain.entities.location

sealed interface LocationResolutionEvent {
	object OnPermissionGranted : LocationResolutionEvent
	object OnPermissionDenied : LocationResolutionEvent
	object RefreshLocationSettings : LocationResolutionEvent
}
