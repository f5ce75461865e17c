/*
 * Adapts upstream Remote Config maps into a nullable oneTrustAppId stream; each collect call wraps
 * its collector in a new OneTrustAppIdFlowCollector.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OneTrustAppIdFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(OneTrustAppIdFlowCollector(collector))
    }
}
