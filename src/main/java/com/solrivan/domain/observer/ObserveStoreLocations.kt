/*
 * Chains two observers so that a search yields store locations that keep updating after the first
 * lookup.
 */
package com.solrivan.domain.observer

import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.location.LocationSearchParams
import com.solrivan.domain.entities.store.StoreLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

class ObserveStoreLocations(
    private val serviceLocations: ObserveServiceLocations,
    internal val locationUpdates: ObserveStoreLocationUpdates,
) : SubjectInteractor<LocationSearchParams, List<StoreLocation>>() {

    override fun createObservable(
        params: LocationSearchParams
    ): Flow<List<StoreLocation>> {
        // flatMapLatest cancels the update flow for the previous list whenever the service emits
        // new locations, so updates for an old list never reach callers.
        return serviceLocations(params).flow.flatMapLatest { locations ->
            locationUpdates(locations).flow
        }
    }
}
