/*
 * Forwards each Remote Config map's guestRelationsURL string downstream, one emission per map.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.FlowCollector

class GuestRelationsUrlFlowCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> {
    override suspend fun emit(value: Map<String, FirebaseRemoteConfigValue>) {
        // A missing key yields an empty string, never null.
        val url = value["guestRelationsURL"]?.asString() ?: ""
        downstream.emit(url)
    }
}
