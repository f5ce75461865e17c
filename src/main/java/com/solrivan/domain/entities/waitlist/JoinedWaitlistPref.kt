/*
 * The joined waitlist, if any, stored as JSON in a DataStore file.
 */
package com.solrivan.domain.entities.waitlist

import androidx.datastore.core.Serializer
import com.solrivan.domain.entities.JsonDataStoreSerializer
import kotlinx.serialization.Serializable

@Serializable
data class JoinedWaitlistPref(
    val joinedWaitlist: JoinedWaitlist? = null,
) {
    companion object {
        /**
         * The default holds null for joinedWaitlist.
         */
        val dataStoreSerializer: Serializer<JoinedWaitlistPref> =
            JsonDataStoreSerializer(serializer(), JoinedWaitlistPref())
    }
}
