package com.solrivan.services.repository

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.location.Amenity
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.location.StoreService

/**
 * Repository for location related API calls.
 */
interface LocationRepository {
    /**
     * Searches for locations based on a text query.
     * @param query The search query string (ZIP code or address)
     * @return Result containing a list of matching locations
     */
    suspend fun searchByQuery(query: String): CBResult<List<Location>>

    /**
     * Finds locations near a given latitude and longitude.
     * @param lat The latitude of the search center point
     * @param longitude The longitude of the search center point
     * @return Result containing a list of locations
     */
    suspend fun searchByLatLong(lat: Float, longitude: Float): CBResult<List<Location>>


    /**
     * Gets the list of available amenities that can be used for filtering.
     *
     * @param includeMobilePay Whether to include the "Mobile Pay" amenity in the list.
     *                         This is disabled by default.
     * @return List of available amenity filters
     */
    suspend fun getStoreAmenitiesFilters(includeMobilePay: Boolean = false): List<Amenity>

    /**
     * Gets the list of ordering styles that can be used for filtering.
     *
     * @return List of available ordering style filters
     */
    suspend fun getOrderingStyleFilters(): List<StoreService>

    /**
     * Gets a single location by its store vendor ID.
     * @param storeVendorId The unique identifier for the store
     * @return Result containing the location or an error
     */
    suspend fun getLocation(storeVendorId: String): CBResult<Location>

    /**
     * Retrieves the nearest Cracker Barrel In-Store location based on the provided geographic coordinates.
     *
     * @param latitude The latitude of the search center point.
     * @param longitude The longitude of the search center point.
     * @return A Result containing either a list of locations or an error.
     */
    suspend fun getInStoreLocation(latitude: Float, longitude: Float): CBResult<List<Location>>
}
