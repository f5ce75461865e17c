package com.solrivan.home.common

import com.solrivan.domain.entities.home.HomeScreenPreferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Extracts [HomeScreenPreferences.dismissedSectionUids] from the preferences flow and forwards
 * them to the inner collector.
 */
class DismissedSectionsCollector(
    private val collector: FlowCollector<Set<String>>,
) : FlowCollector<HomeScreenPreferences> {
    override suspend fun emit(value: HomeScreenPreferences) {
        // Forwards the whole set on every emission, even when it is unchanged.
        collector.emit(value.dismissedSectionUids)
    }
}
