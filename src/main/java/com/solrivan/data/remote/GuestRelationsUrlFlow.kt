/*
 * Adapts upstream Remote Config maps into guest relations URL strings by wrapping each collector
 * that collects this flow.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GuestRelationsUrlFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(GuestRelationsUrlFlowCollector(collector))
    }
}
