/*
 * Maps each upstream Remote Config map to the Boolean value of one given flag, emitting once per
 * upstream map.
 */
package com.solrivan.data.remote

import com.solrivan.domain.entities.FeatureFlag
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class that maps config values to a specific feature flag flow.
 */
class ObserveFeatureFlagFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
    private val flag: FeatureFlag,
    private val defaultValue: Boolean,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { values ->
            collector.emit(values[flag.key]?.asBoolean() ?: defaultValue)
        }
    }
}
