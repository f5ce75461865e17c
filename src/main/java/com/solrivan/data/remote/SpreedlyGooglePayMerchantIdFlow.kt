/*
 * Adapts a flow of remote config maps into a flow of merchant id strings by wrapping each
 * collector.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpreedlyGooglePayMerchantIdFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Emissions stay in upstream order, because the mapping happens inline in the collector.
        upstream.collect(SpreedlyGooglePayMerchantIdCollector(collector))
    }
}
