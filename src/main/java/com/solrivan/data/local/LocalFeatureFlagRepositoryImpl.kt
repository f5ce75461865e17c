/*
 * Keeps feature flags in a DataStore and mirrors them into an in-memory state flow for observers.
 * setFeatureFlag emits each change on a shared flow. A collector started in init hands that change
 * to setLocalFeatureFlag, which rewrites the stored list. A second collector copies every stored
 * snapshot into localFeatureFlags, so observers see a change only after the DataStore emits it.
 * Both collectors run on dispatchers.computation.
 */
package com.solrivan.data.local

import androidx.datastore.core.DataStore
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.localfeatureflag.LocalFeatureFlag
import com.solrivan.domain.entities.localfeatureflag.LocalFeatureFlagsPrefs
import com.solrivan.domain.repository.LocalFeatureFlagRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LocalFeatureFlagRepositoryImpl(
    private val dataStore: DataStore<LocalFeatureFlagsPrefs>,
    private val dispatchers: CoroutineDispatchers
) : LocalFeatureFlagRepository {

    private val scope = MainScope()

    /**
     * Has no replay, so a flag emitted before the collector in init subscribes is not delivered.
     */
    private val featureFlagUpdateFlow = MutableSharedFlow<LocalFeatureFlag>()
    /**
     * Starts empty, so observeAll yields an empty list until the DataStore delivers its first
     * snapshot.
     */
    private val localFeatureFlags = MutableStateFlow<List<LocalFeatureFlag>>(listOf())

    init {
        collectLocalFeatureFlags()
        collectFlagUpdates()
    }

    private fun collectLocalFeatureFlags() {
        scope.launch(dispatchers.computation) {
            dataStore.data
                .onEach { preferences -> localFeatureFlags.emit(preferences.localFeatureFlags) }
                .collect()
        }
    }

    private fun collectFlagUpdates() {
        scope.launch(dispatchers.computation) {
            featureFlagUpdateFlow.collect { latestFlag -> setLocalFeatureFlag(latestFlag) }
        }
    }

    /**
     * Returns at once; the value is persisted later, after the collector in collectFlagUpdates
     * receives it.
     */
    override fun setFeatureFlag(flag: String, value: Boolean) {
        scope.launch { featureFlagUpdateFlow.emit(LocalFeatureFlag(flag, value)) }
    }

    override fun observeAll(): Flow<List<LocalFeatureFlag>> = localFeatureFlags

    /**
     * Emits nothing while no flag has this name, and drops repeated equal values, so observers
     * only see real changes.
     */
    override fun observe(flag: String): Flow<Boolean> =
        localFeatureFlags.map { flags -> flags.firstOrNull { flag == it.name } }
            .filterNotNull()
            .map { it.value }
            .distinctUntilChanged()
            .onStart { localFeatureFlags.value.firstOrNull { flag == it.name }?.value }

    /**
     * With stored [a=true, b=false], setting b=true yields [a=true, b=true], while setting c=true
     * yields [a=true, b=false, c=true].
     */
    internal fun setLocalFeatureFlag(flag: LocalFeatureFlag) {
        MainScope().launch(dispatchers.computation) {
            // The new list is built from the value updateData supplies. A flag with the same name
            // keeps its position; any other flag is appended.
            dataStore.updateData { prefs -> LocalFeatureFlagsPrefs(
                    prefs.localFeatureFlags.toMutableList().run {
                        // indexOfFirst returns -1 when no flag has this name, which selects the
                        // append branch.
                        val existingIndex = indexOfFirst { flag.name == it.name }
                        if (existingIndex >= 0) {
                            removeAt(existingIndex)
                            add(existingIndex, flag)
                        } else add(flag)

                        this
                    }
                )
             }
        }
    }
}
