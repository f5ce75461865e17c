/*
 * Presents the sweepstakes id as a flow of strings derived from a flow of remote config maps.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SweepstakesIdFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Suspends until upstream completes. Failures from upstream or from the collector
        // propagate out of collect.
        upstream.collect(SweepstakesIdCollector(collector))
    }
}
