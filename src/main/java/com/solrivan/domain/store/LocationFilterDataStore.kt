/*
 * Store for the current location filter: observe changes, update it through a transform, read it
 * or clear it.
 */
package com.solrivan.domain.store

import com.solrivan.domain.entities.location.LocationFilter
import kotlinx.coroutines.flow.Flow

interface LocationFilterDataStore {

    fun observe(): Flow<LocationFilter>

    suspend fun setState(block: (LocationFilter) -> LocationFilter): LocationFilter

    fun clearStore()

    fun getValue(): LocationFilter
}
