/*
 * Empties the location filter data store, dropping any saved filter, and Params carries no input.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.Interactor
import com.solrivan.domain.store.LocationFilterDataStore

class ClearLocationFilter(private val locationFilterDataStore: LocationFilterDataStore) : Interactor<ClearLocationFilter.Params>() {

    override suspend fun doWork(params: Params) {
        locationFilterDataStore.clearStore()
    }

    class Params
}
