/*
 * A keyed record of the pegfetti animation state, stored as JSON in a DataStore file.
 */
package com.solrivan.domain.entities.showedPegfettiAnimation

import androidx.datastore.core.Serializer
import com.solrivan.domain.entities.JsonDataStoreSerializer
import kotlinx.serialization.Serializable

/**
 * Pegfetti animation state per user id.
 */
@Serializable
data class ShowedPegfettiAnimationPref(
    val mapShowedPegfettiAnimationState: Map<String, ShowedPegfettiAnimation> = emptyMap(),
) {
    companion object {
        /**
         * Starts as an empty map, and JSON keys the serializer does not know are ignored when
         * reading.
         */
        val dataStoreSerializer: Serializer<ShowedPegfettiAnimationPref> =
            JsonDataStoreSerializer(serializer(), ShowedPegfettiAnimationPref())
    }
}
