/*
 * Turns each remote config map it receives into one string and passes it downstream, with exactly
 * one emission per map.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.FlowCollector

internal class SpreedlyGooglePayGatewayCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> {
    override suspend fun emit(value: Map<String, FirebaseRemoteConfigValue>) {
        // A missing key gives an empty string, never null. Consecutive equal values are not
        // filtered out.
        downstream.emit(value["spreedlyGooglePayGateway"]?.asString().orEmpty())
    }
}
