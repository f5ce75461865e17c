/*
 * Merges feature flags from a remote config source and a local override store into one map, and
 * exposes it as flows for a single flag or for several flags. A coroutine started at construction
 * combines both sources on the computation dispatcher, with local values taking precedence. It
 * publishes each distinct merged map into a shared state flow. Every observer reads that state
 * flow, so nothing is emitted until the first merge.
 */
package com.solrivan.data.remote

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.FeatureFlag
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.repository.LocalFeatureFlagRepository
import com.solrivan.domain.repository.RemoteConfigRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import timber.log.Timber

class FeatureFlagRepositoryImpl(
    private val localFeatureFlagRepository: LocalFeatureFlagRepository,
    private val remoteFeatureFlagRepository: RemoteConfigRepository,
    private val dispatchers: CoroutineDispatchers
) : FeatureFlagRepository {

    private val scope = MainScope()

    /**
     * Null means no merge has finished yet, which is different from an empty flag map.
     */
    private val featureFlags =
        MutableStateFlow<Map<String, Boolean>?>(null)

    /**
     * Skips the initial null; because the source is a StateFlow, new collectors get the latest
     * merged map at once.
     */
    private val filteredFlags = featureFlags.filterNotNull()

    init {
        collectFeatureFlags()
    }

    override fun setFeatureFlag(flag: String, value: Boolean) {
        // Writes only to the local store; observers see the change once the local observeAll
        // stream emits it and the merge reruns.
        localFeatureFlagRepository.setFeatureFlag(flag, value)
    }

    override fun observeAll(): Flow<Map<String, Boolean>> {
        return filteredFlags
    }

    override fun observeByKey(flag: String, defaultValue: Boolean): Flow<Boolean> {
        // A key missing from the map yields the caller's default; distinctUntilChanged hides
        // emissions caused by other flags changing.
        return filteredFlags.map { it[flag] ?: defaultValue }
            .distinctUntilChanged()
    }

    override fun observe(flag: FeatureFlag): Flow<Boolean> {
        return observeByKey(flag.key, flag.defaultValue)
    }

    override fun observeMultipleByKey(flags: Collection<String>): Flow<List<Pair<String, Boolean>>> {
        // Unlike observeMultiple, a missing key reports false here, not a per-flag default.
        val flow = flags.map { flag ->
            filteredFlags.map { flag to (it[flag] ?: false) }.distinctUntilChanged()
        }
        // combine emits only after every per-flag flow has emitted once, keeping the input order.
        return combine(flow) { it.toList() }
    }

    override fun observeMultiple(flags: Collection<FeatureFlag>): Flow<List<Pair<String, Boolean>>> {
        // A flag absent from both sources reports its defaultValue.
        val flow = flags.map { flag ->
            observeByKey(flag.key, flag.defaultValue).map { flag.key to it }
        }
        return combine(flow) { it.toList() }
    }

    private fun collectFeatureFlags() {
        scope.launch(dispatchers.computation) {
            remoteFeatureFlagRepository.observeAllFeatureFlags().combine(
                localFeatureFlagRepository.observeAll()
            ) { remoteFlags, localFlags ->
                Timber.v("Combining flags remoteFlags(${remoteFlags.size}) localFlags(${localFlags.size})")
                // Local overrides take precedence over remote values
                mutableMapOf<String, Boolean>().apply {
                    // Example: local a=false with remote a=true and b=true merges to a=false,
                    // b=true.
                    localFlags.forEach { localFlag ->
                        this[localFlag.name] = localFlag.value
                    }
                    remoteFlags.forEach { (t, u) ->
                        if (!this.containsKey(t)) {
                            this[t] = u
                        }
                    }
                }
            }.distinctUntilChanged().collect { flags ->
                Timber.v("Feature Flags: $flags")
                // Emission is moved back onto the main-thread scope rather than the computation
                // dispatcher.
                scope.launch {
                    featureFlags.emit(flags)
                }
            }
        }
    }
}
