/*
 * Reduces each upstream map of Remote Config values to its Boolean entries, using the isBoolean
 * test supplied by the repository, and emits one result map per upstream map.
 */
package com.solrivan.data.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps upstream config values to a Boolean map (booleans only).
 */
class ObserveAllFeatureFlagsFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
    private val repository: RemoteConfigRepositoryImpl,
) : Flow<Map<String, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Boolean>>) {
        upstream.collect { values ->
            collector.emit(
                values
                    .filter { (_, value) ->
                        with(repository) { value.isBoolean() }
                    }
                    .mapValues { (_, value) -> value.asBoolean() },
            )
        }
    }
}
