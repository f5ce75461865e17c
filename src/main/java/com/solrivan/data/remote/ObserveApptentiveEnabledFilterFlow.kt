/*
 * Passes upstream Remote Config maps through unchanged, but skips any map that is empty.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class that filters out empty maps for Apptentive enabled flag flow.
 */
class ObserveApptentiveEnabledFilterFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
) : Flow<Map<String, FirebaseRemoteConfigValue>> {
    override suspend fun collect(collector: FlowCollector<Map<String, FirebaseRemoteConfigValue>>) {
        upstream.collect { values ->
            if (values.isNotEmpty()) {
                collector.emit(values)
            }
        }
    }
}
