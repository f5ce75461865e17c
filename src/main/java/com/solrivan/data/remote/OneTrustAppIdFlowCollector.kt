/*
 * Emits each map's oneTrustAppId string downstream, or null when the key is absent; identical
 * consecutive values are still emitted again.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.FlowCollector

class OneTrustAppIdFlowCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> {
    override suspend fun emit(value: Map<String, FirebaseRemoteConfigValue>) {
        downstream.emit(value["oneTrustAppId"]?.asString())
    }
}
