/*
 * Holds the UI state for the earned pegs screen and seeds its pegs text once, at construction,
 * from saved state. Navigation calls are delegated to the injected navigator.
 */
package com.solrivan.orderhistory.common

import androidx.lifecycle.SavedStateHandle
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.navigation.Navigator
import com.solrivan.orderhistory.common.state.YouEarnedPegsUIState
import com.solrivan.ui.AppEvent
import com.solrivan.ui.AppUiEffect
import com.solrivan.ui.BaseViewModel

class YouEarnedPegsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator
) : BaseViewModel<YouEarnedPegsUIState, AppEvent, AppUiEffect>(YouEarnedPegsUIState()),
    Navigator by navigator {

    private val incomingPegs get() = savedStateHandle.get<String>("earnedPegs")

    init {
        setState {
            // If saved state has no earnedPegs entry, pegs falls back to "0".
            copy(pegs = incomingPegs ?: "0")
        }
    }
}
