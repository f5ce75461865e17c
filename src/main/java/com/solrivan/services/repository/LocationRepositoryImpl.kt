/*
 * Looks up store locations over HTTP and turns the wire entities into domain Location objects,
 * using the zip-code time zone database in Location.from. The coordinate and query searches call
 * one of two private fetchers, while getLocation makes its own request. Each request is a GET
 * against a route from the route provider, run inside runCatchingCB. Successful list results are
 * mapped entity by entity, and failures have their value carried into a new CBResult without any
 * mapping. The two filter methods return fixed lists and make no network call.
 */
package com.solrivan.services.repository

import com.solrivan.services.model.getOrThrow
import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.database.ZipCodeTimeZoneDb
import com.solrivan.services.entities.Router
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.location.Amenity
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.location.StoreService
import com.solrivan.services.model.runCatchingCB
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class LocationRepositoryImpl(
    private val routes: ApiRouteProvider,
    private val httpClient: HttpClient,
    private val zoneDb: ZipCodeTimeZoneDb,
): LocationRepository {

    override suspend fun searchByLatLong(lat: Float, lng: Float): CBResult<List<Location>> {
        val result = fetchLocationsByLatLong(lat, lng)
        if (result.isSuccess) {
            val locations = result.getOrThrow().map { Location.from(it, zoneDb) }
            return CBResult.success(locations)
        }
        // Reached only when the fetch did not succeed, so the raw value is wrapped again as a
        // result typed for domain locations and getOrThrow is never called.
        return CBResult(result.value)
    }

    override suspend fun searchByQuery(query: String): CBResult<List<Location>> {
        val result = fetchLocationsByQuery(query)
        if (result.isSuccess) {
            val locations = result.getOrThrow().map { Location.from(it, zoneDb) }
            return CBResult.success(locations)
        }
        return CBResult(result.value)
    }

    /**
     * Decodes the body as a single entity rather than a list, and unlike the search paths it has
     * no special handling for a 204 response.
     */
    override suspend fun getLocation(storeVendorId: String): CBResult<Location> = runCatchingCB {
        val route = routes.getUrl(Router.Location.SEARCH_VENDOR_ID)
        Location.from(
            httpClient.get(route) {
                url {
                    parameters.append("VendorId", storeVendorId)
                }
            }.body<com.solrivan.services.entities.Location>(),
            zoneDb,
        )
    }

    override suspend fun getOrderingStyleFilters(): List<StoreService> = listOf(
        StoreService.Delivery,
        StoreService.InStorePickup,
        StoreService.Catering,
    )

    override suspend fun getStoreAmenitiesFilters(includeMobilePay: Boolean): List<Amenity> {
        // The two lists differ only in MOBILE_PAY, which is appended last, so the first two
        // filters keep the same order either way.
        return if (includeMobilePay) listOf(
            Amenity.BUS_PARKING,
            Amenity.FRONT_PORCH,
            Amenity.MOBILE_PAY
        ) else listOf(
            Amenity.BUS_PARKING,
            Amenity.FRONT_PORCH,
        )
    }

    override suspend fun getInStoreLocation(latitude: Float, longitude: Float): CBResult<List<Location>> {
        // Passing the radius ".5" and a limit of 1 asks the server for at most one store very
        // close to the given point, instead of the default 25 results over the "25|50|75" radius.
        val result = fetchLocationsByLatLong(latitude, longitude, radius = ".5", limit = 1)
        if (result.isSuccess) {
            val locations = result.getOrThrow().map { Location.from(it, zoneDb) }
            return CBResult.success(locations)
        }
        return CBResult(result.value)
    }

    private suspend fun fetchLocationsByLatLong(
        lat: Float,
        long: Float,
        radius: String = DEFAULT_RADIUS_QUERY,
        limit: Int = DEFAULT_LIMIT,
    ) = runCatchingCB {
        val route = routes.getUrl(Router.Location.SEARCH_LAT_LNG)
        val statement = httpClient.get(route) {
            url {
                parameters.append("latitude", lat.toString())
                parameters.append("longitude", long.toString())
                parameters.append("limit", limit.toString())
                // The radius is a string, not a number, so a multi-value default such as
                // "25|50|75" is sent exactly as written.
                parameters.append("radius", radius)
            }
        }
        statement.locationBody()
    }

    private suspend fun fetchLocationsByQuery(
        query: String,
    ) = runCatchingCB {
        val route = routes.getUrl(Router.Location.SEARCH_ZIP)
        val statement = httpClient.get(route) {
            url {
                // The query text is sent unchanged as the zipcode parameter, with no checks on its
                // format.
                parameters.append("zipcode", query)
                parameters.append("limit", DEFAULT_LIMIT.toString())
                parameters.append("radius", DEFAULT_RADIUS_QUERY)
            }
        }
        statement.locationBody()
    }

    // A 204 No Content response carries no body and means no locations were found.
    private suspend fun HttpResponse.locationBody(): List<com.solrivan.services.entities.Location> =
        if (status == HttpStatusCode.NoContent) {
            // Returning an empty list makes an empty search succeed instead of failing when the
            // missing body is decoded.
            emptyList()
        } else {
            body<List<com.solrivan.services.entities.Location>>()
        }

    private companion object {
        /**
         * Both search fetchers send this limit of 25 unless a caller passes a different one, as
         * getInStoreLocation does.
         */
        const val DEFAULT_LIMIT = 25
        const val DEFAULT_RADIUS_QUERY = "25|50|75"
    }
}
