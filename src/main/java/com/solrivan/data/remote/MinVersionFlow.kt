/*
 * Adapts upstream Remote Config maps into a nullable minimum-version string stream by wrapping
 * each collector in a MinVersionFlowCollector.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MinVersionFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(MinVersionFlowCollector(collector))
    }
}
