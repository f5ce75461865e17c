/*
 * Reads the location filter currently held in the location filter data store and returns it as is,
 * and Params carries no input.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.ResultInteractor
import com.solrivan.domain.entities.location.LocationFilter
import com.solrivan.domain.store.LocationFilterDataStore

class GetCurrentLocationFilter(private val locationFilterDataStore: LocationFilterDataStore) : ResultInteractor<GetCurrentLocationFilter.Params, LocationFilter>() {

    override suspend fun doWork(params: Params): LocationFilter {
        return locationFilterDataStore.getValue()
    }

    class Params
}
