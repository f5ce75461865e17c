/*
 * The last store location chosen for the menu, stored as JSON in a DataStore file.
 */
package com.solrivan.domain.entities.selectedstoremenu

import androidx.datastore.core.Serializer
import com.solrivan.domain.entities.JsonDataStoreSerializer
import kotlinx.serialization.Serializable

@Serializable
data class SelectedStoreMenuPrefs(
    val lastSelectedStoreLocation: LastSelectedStoreLocation = LastSelectedStoreLocation.Unknown,
) {
    companion object {
        /**
         * With nothing stored, lastSelectedStoreLocation is LastSelectedStoreLocation.Unknown.
         */
        val dataStoreSerializer: Serializer<SelectedStoreMenuPrefs> =
            JsonDataStoreSerializer(serializer(), SelectedStoreMenuPrefs())
    }
}
