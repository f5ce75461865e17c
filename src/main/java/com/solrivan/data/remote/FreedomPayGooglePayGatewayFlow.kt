/*
 * Maps each Remote Config value map from the source flow to the freedomPayGooglePayGateway string.
 * The flow wraps its downstream collector, and the collector emits once for each upstream map.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.FlowCollector

/**
 * Freedompay Google Pay gateway flow
 */
class FreedomPayGooglePayGatewayFlow(
    private val source: kotlinx.coroutines.flow.Flow<Map<String, com.google.firebase.remoteconfig.FirebaseRemoteConfigValue>>,
) : kotlinx.coroutines.flow.Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(FreedomPayGooglePayGatewayCollector(collector))
    }
}

class FreedomPayGooglePayGatewayCollector(
    private val unsafeFlow: FlowCollector<String>,
) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> {
    override suspend fun emit(value: Map<String, FirebaseRemoteConfigValue>) {
        // A missing key emits an empty string rather than null, so downstream receives "" when the
        // gateway is unset.
        unsafeFlow.emit(value["freedomPayGooglePayGateway"]?.asString() ?: "")
    }
}
