/*
 * Exposes the last selected store as an observable flow and as a current value, with suspending
 * setters that take a store or a location.
 */
package com.solrivan.domain.repository

import com.solrivan.domain.entities.selectedstoremenu.LastSelectedStoreLocation
import com.solrivan.services.model.location.Location
import kotlinx.coroutines.flow.Flow

interface SelectedStoreMenuRepository {
    val selectedStore: Flow<LastSelectedStoreLocation>
    val value: LastSelectedStoreLocation
    suspend fun selectStore(store: LastSelectedStoreLocation)
    suspend fun selectLocation(location: Location)
}
