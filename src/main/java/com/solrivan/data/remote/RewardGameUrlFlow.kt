/*
 * Adapts upstream Remote Config maps into RemoteConfigUrls pairs; each collect call wraps its
 * collector in a new RewardGameUrlFlowCollector and collects upstream once for that call.
 */
package com.solrivan.data.remote

import com.solrivan.domain.config.RemoteConfigUrls
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RewardGameUrlFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
) : Flow<RemoteConfigUrls> {
    override suspend fun collect(collector: FlowCollector<RemoteConfigUrls>) {
        upstream.collect(RewardGameUrlFlowCollector(collector))
    }
}
