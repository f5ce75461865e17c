/*
 * Maps each Remote Config value map from the source flow to the freedomPayGooglePayMerchantId
 * string. The flow wraps the downstream collector, so each upstream map produces one emission.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.FlowCollector

class FreedomPayGooglePayMerchantIdFlow(
    private val source: kotlinx.coroutines.flow.Flow<Map<String, com.google.firebase.remoteconfig.FirebaseRemoteConfigValue>>,
) : kotlinx.coroutines.flow.Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(FreedomPayGooglePayMerchantIdCollector(collector))
    }
}

class FreedomPayGooglePayMerchantIdCollector(
    private val unsafeFlow: FlowCollector<String>,
) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> {
    override suspend fun emit(value: Map<String, FirebaseRemoteConfigValue>) {
        // An absent key emits an empty string. Repeated maps are not filtered, so the same id may
        // be emitted again.
        unsafeFlow.emit(value["freedomPayGooglePayMerchantId"]?.asString() ?: "")
    }
}
