/*
 * The waitlist opt-in, if any, stored as JSON in a DataStore file.
 */
package com.solrivan.domain.entities.waitlist

import androidx.datastore.core.Serializer
import com.solrivan.domain.entities.JsonDataStoreSerializer
import kotlinx.serialization.Serializable

@Serializable
data class WaitListOptInPref(
    val waitListOptIn: WaitListOptIn? = null,
) {
    companion object {
        /**
         * With nothing stored, waitListOptIn is null.
         */
        val dataStoreSerializer: Serializer<WaitListOptInPref> =
            JsonDataStoreSerializer(serializer(), WaitListOptInPref())
    }
}
