/*
 * Keeps a sorted list of every known feature flag and its current value in screen state, and
 * writes user edits back to the repository. Construction starts two coroutines in viewModelScope.
 * One rebuilds the whole list on each repository emission, and the other turns UpdateFlag events
 * into writes. Navigation calls go to the injected navigator.
 */
package com.solrivan.featureflags.ui

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.navigation.Navigator
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class FeatureFlagViewModel(
    private val featureFlags: FeatureFlagRepository,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator
) : BaseViewModel<FeatureFlagsUiState, FeatureFlagsUiEvent, UiEffect>(
    initialState = FeatureFlagsUiState()
), Navigator by navigator {

    init {
        collectEvents()
        collectFeatureFlagInfo()
    }

    private fun collectFeatureFlagInfo() {
        // Merging and sorting run on the computation dispatcher, and each emission replaces the
        // whole flags list.
        viewModelScope.launch(dispatchers.computation) {
            featureFlags.observeAll()
                .map { flagMap ->
                    // Every known flag with its stored value or its default; stored values win below
                    val missingFlags = CbFeatureFlag.entries.associate { flag ->
                        flag.key to (flagMap[flag.key] ?: flag.defaultValue)
                    }
                    (missingFlags + flagMap).map { (key, value) ->
                        FeatureFlagInfo(
                            flag = key,
                            value = value
                        )
                    }.sortedBy {
                        // Stored keys missing from CbFeatureFlag still appear. For example, stored
                        // {b=x} with entries a (default d) and b gives a=d, then b=x.
                        it.flag
                    }
                }
                .collect {
                    setState {
                        copy(
                            flags = it
                        )
                    }
                }
        }
    }

    private fun collectEvents() {
        viewModelScope.launch {
            events.collect {
                // Events are handled one at a time, so writes happen in the order they were sent.
                when (it) {
                    is FeatureFlagsUiEvent.UpdateFlag -> {
                        featureFlags.setFeatureFlag(it.flag, it.value)
                    }
                }
            }
        }
    }
}
