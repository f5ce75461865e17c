/*
 * Searches stores near the coordinates and returns the first whose detail.storeId matches. A
 * failed search, which getOrNull turns into null, and a search with no match both yield null, so
 * callers can't tell them apart.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.location.Location
import com.solrivan.services.repository.LocationRepository
import javax.inject.Inject

/**
 * Finds a store by id among the stores found near the given coordinates.
 */
class GetStoreDetails @Inject constructor(
    private val locationRepository: LocationRepository
) : ResultInteractor<GetStoreDetails.Params, Location?>() {
    data class Params(
        val storeId: String,
        val lat: Float,
        val lng: Float
    )

    override suspend fun doWork(params: Params): Location? {
        val stores =
            locationRepository.searchByLatLong(
                params.lat,
                params.lng
            ).getOrNull()
        return stores?.firstOrNull { it.detail.storeId == params.storeId }
    }
}
