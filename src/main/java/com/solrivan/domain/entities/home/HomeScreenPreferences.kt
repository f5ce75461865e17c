/*
 * Home screen flags and the ids that were shown or dismissed, kept as JSON in a DataStore file.
 */
package com.solrivan.domain.entities.home

import androidx.datastore.core.Serializer
import com.solrivan.domain.entities.JsonDataStoreSerializer
import kotlinx.serialization.Serializable

@Serializable
data class HomeScreenPreferences(
    val dismissedSectionUids: Set<String> = emptySet(),
    val sweepstakesEmailsShownAtLogin: Set<String> = emptySet(),
    val sweepstakesIdsShown: Set<String> = emptySet(),
    val couponCode: String? = null,
    val isRewardsShowing: Boolean = false,
    val rewardsVisited: Boolean = false,
) {
    companion object {
        /**
         * A stored file without some key decodes with that field's default, and a missing file
         * yields the all-default instance.
         */
        val dataStoreSerializer: Serializer<HomeScreenPreferences> =
            JsonDataStoreSerializer(serializer(), HomeScreenPreferences())
    }
}
