/*
 * Forwards the merchant id string from each incoming remote config map, emitting exactly once per
 * map received.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.FlowCollector

internal class SpreedlyGooglePayMerchantIdCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> {
    override suspend fun emit(value: Map<String, FirebaseRemoteConfigValue>) {
        // When the key is absent, downstream gets an empty string instead of null.
        downstream.emit(value["spreedlyGooglePayMerchantId"]?.asString().orEmpty())
    }
}
