/*
 * Fetches the ordering-style filters, as store services, from the location repository and returns
 * the list unchanged, and Param carries no input.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.location.StoreService
import com.solrivan.services.repository.LocationRepository

class GetOrderTypes(private val locationRepository: LocationRepository) : ResultInteractor<GetOrderTypes.Param, List<StoreService>>() {

    override suspend fun doWork(params: Param): List<StoreService> {
        return locationRepository.getOrderingStyleFilters()
    }

    class Param
}
