// Stand-in for the Places SDK's place-details request and response (the SDK is not on the class
// path); see api/Places.kt for how the stand-in answers them.
package com.google.android.libraries.places.api.net

import com.google.android.gms.tasks.CancellationToken
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place

class FetchPlaceRequest private constructor(
    val placeId: String,
    val placeFields: List<Place.Field>,
    val sessionToken: AutocompleteSessionToken?,
    val cancellationToken: CancellationToken?,
) {
    class Builder internal constructor(private val placeId: String, private val placeFields: List<Place.Field>) {
        private var sessionToken: AutocompleteSessionToken? = null
        private var cancellationToken: CancellationToken? = null

        fun setSessionToken(sessionToken: AutocompleteSessionToken?) = apply { this.sessionToken = sessionToken }
        fun setCancellationToken(cancellationToken: CancellationToken?) = apply { this.cancellationToken = cancellationToken }
        fun build() = FetchPlaceRequest(placeId, placeFields, sessionToken, cancellationToken)
    }

    companion object {
        @JvmStatic
        fun builder(placeId: String, placeFields: List<Place.Field>) = Builder(placeId, placeFields)
    }
}

/**
 * Only this package can construct a response here, while the Places SDK offers
 * FetchPlaceResponse.newInstance(place) for making one, as tests do.
 */
class FetchPlaceResponse internal constructor(val place: Place)
