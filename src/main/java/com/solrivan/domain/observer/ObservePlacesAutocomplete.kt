/*
 * Turns search parameters into a flow of Google Places results that runs on the IO dispatcher. A
 * query of three or more characters requests US region predictions. State-like predictions are
 * dropped and ", USA" is stripped from the names. A completed search fetches the chosen place's
 * ID, location and formatted address. Both share one session token: predictions open it lazily,
 * and a completion consumes and clears it. Each request's callbacks resume a cancellable
 * coroutine, so cancelling the collector cancels the underlying Places task.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber

class ObservePlacesAutocomplete(
    private val dispatchers: CoroutineDispatchers,
    private val placesClient: PlacesClient
) : SubjectInteractor<ObservePlacesAutocomplete.Params, ObservePlacesAutocomplete.PlacesResult>() {

    /**
     * Null means no autocomplete session is open. It is set by findPredictions and taken and
     * cleared by a SearchComplete.
     */
    var sessionToken: AutocompleteSessionToken? = null

    override fun createObservable(params: Params): Flow<PlacesResult> {
        return flow {
            when (params) {
                is Params.SearchComplete -> {
                    // The token is read before clearing so the fetch closes the same session the
                    // predictions used, and the next query starts a new one.
                    val token = sessionToken
                        sessionToken = null
                        emit(fetchPlace(params.placeId, token))
                    }
                is Params.SearchQuery -> {
                    // Shorter queries emit nothing, so "Sa" completes the flow empty while "San"
                    // sends a request.
                    if (params.query.length >= 3) {
                        emit(findPredictions(params.query))
                    }
                }
            }
        }.flowOn(dispatchers.io)
    }

    private suspend fun fetchPlace(
        placeId: String,
        sessionToken: AutocompleteSessionToken?
    ): PlacesResult {
        // Exactly one of the two listeners resumes the continuation, giving either details or a
        // Failure.
        return suspendCancellableCoroutine { continuation ->
            val cancellationTokenSource = CancellationTokenSource()
            val fetchPlace =
                FetchPlaceRequest.builder(
                    placeId,
                    listOf(Place.Field.ID, Place.Field.LOCATION, Place.Field.FORMATTED_ADDRESS)
                )
                    .setSessionToken(sessionToken)
                    .setCancellationToken(cancellationTokenSource.token)
                    .build()
            placesClient
                .fetchPlace(fetchPlace)
                .addOnSuccessListener { result: FetchPlaceResponse ->
                    val place = result.place
                    // A missing ID or address becomes an empty string, and a missing location
                    // becomes 0.0, 0.0.
                    continuation.resume(
                        PlacesResult.PlaceDetails(
                            place.id.orEmpty(),
                            place.formattedAddress?.stripUsa().orEmpty(),
                            place.location?.latitude ?: 0.0,
                            place.location?.longitude ?: 0.0
                        )
                    )
                }
                .addOnFailureListener { exception: Exception ->
                    if (exception is ApiException) {
                        Timber.e(
                            exception,
                            "Places request failed: ${exception.statusCode}"
                        )
                    }
                    // Errors are returned as a Failure value rather than thrown, so collectors
                    // must check the result type.
                    continuation.resume(PlacesResult.Failure(exception))
                }
            // Cancelling the coroutine cancels the Places request through the token passed to the
            // request builder.
            continuation.invokeOnCancellation {
                cancellationTokenSource.cancel()
            }
        }
    }

    private suspend fun findPredictions(query: String): PlacesResult {
        return suspendCancellableCoroutine { continuation ->
            if (sessionToken == null) {
                // Successive queries reuse this token until a completion clears it.
                sessionToken = AutocompleteSessionToken.newInstance()
            }
            val cancellationTokenSource = CancellationTokenSource()
            // Results are limited to US addresses and to the "(regions)" type collection.
            val findPredictions =
                FindAutocompletePredictionsRequest.builder()
                    .setCountries("US")
                    .setTypesFilter(listOf("(regions)"))
                    .setSessionToken(sessionToken)
                    .setCancellationToken(cancellationTokenSource.token)
                    .setQuery(query)
                    .build()

            placesClient
                .findAutocompletePredictions(findPredictions)
                .addOnSuccessListener { result: FindAutocompletePredictionsResponse ->
                    continuation.resume(
                        PlacesResult.Predictions(
                            result
                                .autocompletePredictions
                                .filterNot { it.isState() }
                                .map {
                                    // For example, "Austin, TX, USA" becomes "Austin, TX".
                                    PlacesResult.Prediction(
                                        it.placeId,
                                        it.strippedName
                                    )
                                }
                        )
                    )
                }
                .addOnFailureListener { exception: Exception ->
                    if (exception is ApiException) {
                        Timber.e(
                            exception,
                            "Places request failed: ${exception.statusCode}"
                        )
                    }
                    // Only ApiException failures are logged with their status code, but every
                    // failure is returned.
                    continuation.resume(PlacesResult.Failure(exception))
                }
            continuation.invokeOnCancellation {
                cancellationTokenSource.cancel()
            }
        }
    }

    private fun String.stripUsa(): String {
        // Every occurrence of ", USA" is removed, not only a trailing one.
        return replace(", USA", "")
    }

    /**
     * Passing null asks for the full text without any highlight styling.
     */
    private val AutocompletePrediction.strippedName: String
        get() = getFullText(null).toString().stripUsa()

    // A prediction whose full text has exactly two comma-separated parts is a state
    private fun AutocompletePrediction.isState(): Boolean {
        // The split size is the comma count plus one. "Texas, USA" gives 2 and is treated as a
        // state, while "Austin, TX, USA" gives 3 and is kept.
        val commas = getFullText(null).split(',').size
        return commas == 2
    }

    sealed interface Params {

        data class SearchQuery(val query: String) : Params

        data class SearchComplete(val placeId: String) : Params
    }

    sealed interface PlacesResult {

        data class Predictions(val results: List<Prediction>) : PlacesResult

        data class Failure(val e: Exception) : PlacesResult

        /**
         * The name field holds the place's formatted address with ", USA" removed.
         */
        data class PlaceDetails(val placeId: String, val name: String, val lat: Double, val lng: Double) : PlacesResult

        /**
         * This type is not itself a PlacesResult. It only appears inside Predictions.
         */
        data class Prediction(val placeId: String, val name: String)
    }
}
