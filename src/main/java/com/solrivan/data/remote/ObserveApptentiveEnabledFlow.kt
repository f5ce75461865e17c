/*
 * Maps each upstream Remote Config map to the Apptentive enabled flag, emitting one Boolean per
 * upstream map.
 */
package com.solrivan.data.remote

import com.solrivan.domain.entities.CbFeatureFlag
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class that maps config values to Apptentive enabled flag flow.
 */
class ObserveApptentiveEnabledFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { values ->
            collector.emit(values[CbFeatureFlag.APPTENTIVE_ENABLED.key]?.asBoolean() ?: false)
        }
    }
}
