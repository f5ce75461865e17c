/*
 * Keeps the last selected store location in memory, starting as Unknown. Writes go through
 * selectStore, and selectLocation wraps a location and delegates to it. Readers either collect
 * selectedStore or read value directly.
 */
package com.solrivan.data.local.selectedstoremenu

import com.solrivan.domain.entities.selectedstoremenu.LastSelectedStoreLocation
import com.solrivan.domain.repository.SelectedStoreMenuRepository
import com.solrivan.services.model.location.Location

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class InMemorySelectedStoreMenuRepository : SelectedStoreMenuRepository {
    private val _selectedStore = MutableStateFlow<LastSelectedStoreLocation>(LastSelectedStoreLocation.Unknown)
    /**
     * This is a read-only view. As a StateFlow it replays the current value to new collectors and
     * skips a value equal to the previous one.
     */
    override val selectedStore: Flow<LastSelectedStoreLocation> = _selectedStore.asStateFlow()

    override suspend fun selectStore(store: LastSelectedStoreLocation) {
        _selectedStore.value = store
    }

    override suspend fun selectLocation(location: Location) {
        selectStore(LastSelectedStoreLocation.SelectedStoreLocation(location))
    }

    override val value: LastSelectedStoreLocation
        get() = _selectedStore.value
}
