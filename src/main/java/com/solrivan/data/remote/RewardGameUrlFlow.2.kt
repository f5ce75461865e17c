package com.solrivan.data.remote

import com.solrivan.domain.config.RemoteConfigUrls
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect starts its own upstream collection and turns every config map into
 * RemoteConfigUrls.
 */
internal class RewardGameUrlFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
) : Flow<RemoteConfigUrls> {
    override suspend fun collect(collector: FlowCollector<RemoteConfigUrls>) {
        upstream.collect(RewardGameUrlCollector(collector))
    }
}
