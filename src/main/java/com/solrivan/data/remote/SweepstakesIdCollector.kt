/*
 * Pulls the current sweepstakes id out of each remote config map and emits it to the wrapped
 * collector.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.FlowCollector

internal class SweepstakesIdCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> {
    override suspend fun emit(value: Map<String, FirebaseRemoteConfigValue>) {
        // A missing key maps to an empty string.
        downstream.emit(value["currentSweepstakesId"]?.asString().orEmpty())
    }
}
