package com.solrivan.home.common

import com.solrivan.domain.entities.home.HomeScreenPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps [HomeScreenPreferences] to just the [Set] of dismissed section UIDs.
 */
class DismissedSectionUidsFlow(
    private val upstream: Flow<HomeScreenPreferences>,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        // Each collect starts a new collection of upstream, with no buffering or dedup.
        upstream.collect(DismissedSectionsCollector(collector))
    }
}
