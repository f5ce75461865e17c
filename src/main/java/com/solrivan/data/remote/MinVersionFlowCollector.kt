/*
 * Emits each map's minVersion string downstream, or null when that key is absent, once per
 * incoming map, with repeats not filtered.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.FlowCollector

class MinVersionFlowCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> {
    override suspend fun emit(value: Map<String, FirebaseRemoteConfigValue>) {
        downstream.emit(value["minVersion"]?.asString())
    }
}
