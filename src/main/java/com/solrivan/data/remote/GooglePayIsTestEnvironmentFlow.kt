/*
 * Maps each Remote Config value map from the source flow to the googlePayIsSandbox flag. The flow
 * wraps the downstream collector, so each upstream map produces one Boolean.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.FlowCollector

class GooglePayIsTestEnvironmentFlow(
    private val source: kotlinx.coroutines.flow.Flow<Map<String, com.google.firebase.remoteconfig.FirebaseRemoteConfigValue>>,
) : kotlinx.coroutines.flow.Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(GooglePayIsTestEnvironmentCollector(collector))
    }
}

class GooglePayIsTestEnvironmentCollector(
    private val unsafeFlow: FlowCollector<Boolean>,
) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> {
    override suspend fun emit(value: Map<String, FirebaseRemoteConfigValue>) {
        // A missing key emits false, so true is emitted only when the key is present and reads as
        // true.
        unsafeFlow.emit(value["googlePayIsSandbox"]?.asBoolean() ?: false)
    }
}
