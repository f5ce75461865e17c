/*
 * Replaces the amenity and store service filters in the location filter data store with the two
 * sets given in Params.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.Interactor
import com.solrivan.domain.store.LocationFilterDataStore
import com.solrivan.services.model.location.Amenity
import com.solrivan.services.model.location.StoreService

class UpdateLocationFilter constructor(private val locationFilterDataStore: LocationFilterDataStore) : Interactor<UpdateLocationFilter.Params>() {

    override suspend fun doWork(params: Params) {
        // Only these two fields are set in the copy, and the rest of the state carries over;
        // orderTypeFilter goes into storeServicesFilter.
        locationFilterDataStore.setState {
            it.copy(amenityFilter = params.amenitiesFilter, storeServicesFilter = params.orderTypeFilter)
        }
    }

    class Params(val amenitiesFilter: Set<Amenity>, val orderTypeFilter: Set<StoreService>)
}
