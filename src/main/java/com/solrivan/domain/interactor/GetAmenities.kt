/*
 * Loads the amenity filters offered for stores from the location repository and returns the list
 * unchanged, and Param carries no input.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.location.Amenity
import com.solrivan.services.repository.LocationRepository

class GetAmenities(private val locationRepository: LocationRepository) : ResultInteractor<GetAmenities.Param, List<Amenity>>() {

    override suspend fun doWork(params: Param): List<Amenity> {
        return locationRepository.getStoreAmenitiesFilters()
    }

    class Param
}
