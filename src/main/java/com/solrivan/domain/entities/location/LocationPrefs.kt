/*
 * The last known location, stored as JSON in a DataStore file.
 */
package com.solrivan.domain.entities.location

import androidx.datastore.core.Serializer
import com.solrivan.domain.entities.JsonDataStoreSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LocationPrefs(
    val lastLocation: LastLocation = LastLocation.Unknown,
) {
    companion object {
        /**
         * With nothing stored, lastLocation is LastLocation.Unknown.
         */
        val dataStoreSerializer: Serializer<LocationPrefs> =
            JsonDataStoreSerializer(serializer(), LocationPrefs())
    }
}
