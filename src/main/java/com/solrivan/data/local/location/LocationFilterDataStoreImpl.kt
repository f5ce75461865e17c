/*
 * Holds the current LocationFilter in memory only, starting from a default LocationFilter().
 * Callers read it with getValue or observe, change it with setState, and reset it with clearStore.
 */
package com.solrivan.data.local.location

import com.solrivan.domain.entities.location.LocationFilter
import com.solrivan.domain.store.LocationFilterDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class LocationFilterDataStoreImpl : LocationFilterDataStore {

    private val store: MutableStateFlow<LocationFilter> = MutableStateFlow(LocationFilter())

    override fun getValue(): LocationFilter = store.value

    override fun observe(): Flow<LocationFilter> = store

    /**
     * block receives the current value, and its result is emitted and returned. A result equal to
     * the current value is not re-delivered to collectors.
     */
    override suspend fun setState(block: (LocationFilter) -> LocationFilter): LocationFilter {
        val locationFilter = block(getValue())
        store.emit(locationFilter)
        return locationFilter
    }

    override fun clearStore() {
        // tryEmit on a MutableStateFlow always succeeds, so the reset never needs to suspend.
        store.tryEmit(LocationFilter())
    }
}
