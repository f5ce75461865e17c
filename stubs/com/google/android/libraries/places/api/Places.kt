// Stand-in for the Places SDK's entry point and its client (the Places service can't be reached
// here). The client answers from the places the backend stand-in knows: the states, cities and zip
// codes of its stores and the zip centres of src/main/resources/backend-standin/data.json.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.solrivan.stubs.backend.Data
import com.solrivan.stubs.backend.d
import com.solrivan.stubs.backend.o
import com.solrivan.stubs.backend.s
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive

object Places {
    /** The key is not checked: no service is asked. */
    @JvmStatic
    fun initializeWithNewPlacesApiEnabled(context: Context, apiKey: String) = Unit

    @JvmStatic
    fun createClient(context: Context): PlacesClient = StandInPlacesClient
}

/** A place of the stand-in: its address as the service writes it, its position and the words it is found by. */
private class KnownPlace(val id: String, val address: String, val lat: Double, val lng: Double, stateName: String?) {
    val words = words(address) + words(stateName.orEmpty())
}

private fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

private object StandInPlacesClient : PlacesClient {
    /** States first, then cities, then zip codes, as the stores of the backend stand-in have them. */
    private val known: List<KnownPlace> by lazy {
        val stores = Data.stores
        val zipCentres = Data.root.o("zips").orEmpty()
        fun stateName(code: String) = Data.root.o("states").s(code) ?: code
        fun centre(of: List<JsonObject>) = of.map { it.d("lat")!! }.average() to of.map { it.d("lng")!! }.average()
        val states = stores.groupBy { it.s("state")!! }.map { (state, inState) ->
            val (lat, lng) = centre(inState)
            KnownPlace("state-$state", "${stateName(state)}, USA", lat, lng, null)
        }
        val cities = stores.groupBy { it.s("city")!! to it.s("state")!! }.map { (key, inCity) ->
            val (lat, lng) = centre(inCity)
            KnownPlace("city-${key.first}-${key.second}".lowercase().replace(' ', '-'), "${key.first}, ${key.second}, USA", lat, lng, stateName(key.second))
        }
        val zips = (stores.map { it.s("zip")!! } + zipCentres.keys).distinct().sorted().map { zip ->
            val c = zipCentres[zip] as? JsonArray
            val (lat, lng) = c?.let { it[0].jsonPrimitive.double to it[1].jsonPrimitive.double }
                ?: stores.first { it.s("zip") == zip }.let { it.d("lat")!! to it.d("lng")!! }
            // A zip code lies in the city of its store, else of the store nearest its centre.
            val store = stores.firstOrNull { it.s("zip") == zip }
                ?: stores.minBy { (it.d("lat")!! - lat).let { d -> d * d } + (it.d("lng")!! - lng).let { d -> d * d } }
            KnownPlace("zip-$zip", "${store.s("city")}, ${store.s("state")} $zip, USA", lat, lng, stateName(store.s("state")!!))
        }
        states + cities.sortedBy { it.address } + zips
    }

    /** Every word of the query begins a word of the place's address (or of its state's name). */
    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        val query = words(request.query.orEmpty())
        val inCountry = request.countries.isEmpty() || request.countries.any { it.equals("US", true) }
        val found = known.filter { place -> inCountry && query.isNotEmpty() && query.all { q -> place.words.any { it.startsWith(q) } } }
        return Tasks.forResult(FindAutocompletePredictionsResponse(found.map { AutocompletePrediction(it.id, it.address) }))
    }

    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val place = known.firstOrNull { it.id == request.placeId }
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.ERROR, "No place with id ${request.placeId}")))
        val fields = request.placeFields
        return Tasks.forResult(FetchPlaceResponse(Place(
            id = place.id.takeIf { Place.Field.ID in fields },
            formattedAddress = place.address.takeIf { Place.Field.FORMATTED_ADDRESS in fields },
            location = LatLng(place.lat, place.lng).takeIf { Place.Field.LOCATION in fields },
        )))
    }
}
