/*
 * Location settings outcome: success, a failure holding a Play Services ResolvableApiException, or
 * any other Throwable failure.
 */
package com.solrivan.domain.entities.location

import com.google.android.gms.common.api.ResolvableApiException

sealed interface LocationSettingsResult {
	object Success : LocationSettingsResult
	data class ResolvableFailure(val resolvable : ResolvableApiException) : LocationSettingsResult
	data class UnresolvableFailure(val locationFailure : Throwable) : LocationSettingsResult
}
