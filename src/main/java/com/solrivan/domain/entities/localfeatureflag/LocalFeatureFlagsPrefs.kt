/*
 * Locally set feature flags, stored as one JSON list in a DataStore file.
 */
package com.solrivan.domain.entities.localfeatureflag

import androidx.datastore.core.Serializer
import com.solrivan.domain.entities.JsonDataStoreSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LocalFeatureFlagsPrefs(
    val localFeatureFlags: List<LocalFeatureFlag> = emptyList(),
) {
    companion object {
        /**
         * Defaults to an empty list when nothing is stored.
         */
        val dataStoreSerializer: Serializer<LocalFeatureFlagsPrefs> =
            JsonDataStoreSerializer(serializer(), LocalFeatureFlagsPrefs())
    }
}
