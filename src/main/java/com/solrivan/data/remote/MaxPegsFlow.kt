package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the Firebase Remote Config `maxRewards` value to an optional count.
 */
class MaxPegsFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
) : Flow<Int?> {
    /**
     * Every upstream map produces exactly one emission, including null when the key is absent; no
     * deduplication.
     */
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(MaxPegsFlowCollector(collector))
    }
}
