/*
 * Forwards each Remote Config map's maxRewards number downstream as an Int, one emission per map.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.FlowCollector

class MaxPegsFlowCollector(
    private val downstream: FlowCollector<Int?>,
) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> {
    override suspend fun emit(value: Map<String, FirebaseRemoteConfigValue>) {
        // A missing key emits null, not zero.
        val pegs = value["maxRewards"]?.asLong()?.toInt()
        downstream.emit(pegs)
    }
}
