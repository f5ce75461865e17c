/*
 * Exposes the gateway value as a flow of strings, derived from a flow of remote config maps.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpreedlyGooglePayGatewayFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect call collects upstream again, with a new adapter for that collector.
        upstream.collect(SpreedlyGooglePayGatewayCollector(collector))
    }
}
