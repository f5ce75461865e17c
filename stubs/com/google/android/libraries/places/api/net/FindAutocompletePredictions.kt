// Stand-in for the Places SDK's autocomplete request and response (the SDK is not on the class
// path); see api/Places.kt for how the stand-in answers them.
package com.google.android.libraries.places.api.net

import com.google.android.gms.tasks.CancellationToken
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken

class FindAutocompletePredictionsRequest private constructor(
    val query: String?,
    val countries: List<String>,
    val typesFilter: List<String>,
    val sessionToken: AutocompleteSessionToken?,
    val cancellationToken: CancellationToken?,
) {
    class Builder internal constructor() {
        private var query: String? = null
        private var countries = emptyList<String>()
        private var typesFilter = emptyList<String>()
        private var sessionToken: AutocompleteSessionToken? = null
        private var cancellationToken: CancellationToken? = null

        fun setQuery(query: String?) = apply { this.query = query }
        fun setCountries(vararg countries: String) = apply { this.countries = countries.toList() }
        fun setTypesFilter(typesFilter: List<String>) = apply { this.typesFilter = typesFilter }
        fun setSessionToken(sessionToken: AutocompleteSessionToken?) = apply { this.sessionToken = sessionToken }
        fun setCancellationToken(cancellationToken: CancellationToken?) = apply { this.cancellationToken = cancellationToken }
        fun build() = FindAutocompletePredictionsRequest(query, countries, typesFilter, sessionToken, cancellationToken)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

/**
 * Only this package can construct a response here, while the Places SDK offers
 * FindAutocompletePredictionsResponse.newInstance(predictions) for making one, as tests do.
 */
class FindAutocompletePredictionsResponse internal constructor(val autocompletePredictions: List<AutocompletePrediction>)
