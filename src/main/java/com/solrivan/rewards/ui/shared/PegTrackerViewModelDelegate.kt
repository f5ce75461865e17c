/*
 * Keeps a peg tracker UI state in step with the loyalty balance in the authentication state, and
 * sends Navigator calls to the supplied navigator by delegation. Construction starts one coroutine
 * in viewModelScope that writes each new balance and its earned level into the state.
 */
package com.solrivan.rewards.ui.shared

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveAuthenticationState
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.ui.shared.state.PegTrackerUiState
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.ui.UiEvent
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

class PegTrackerViewModelDelegate(
  private val observeAuthState: ObserveAuthenticationState,
  private val dispatchers: CoroutineDispatchers,
  navigator: Navigator
) : BaseViewModel<PegTrackerUiState, UiEvent, UiEffect>(PegTrackerUiState()),
  Navigator by navigator {
  init {
    collectRewards()
  }

  // Keeps the peg count and earned level in sync with the loyalty account balance.
  private fun collectRewards() = viewModelScope.launch(dispatchers.computation) {
    // distinctUntilChanged drops repeats, so auth updates that leave the balance unchanged cause
    // no setState; a null account gives a null pegCount.
    observeAuthState(Unit)
      .flow
      .mapLatest { it.loyaltyAccount?.balance }
      .distinctUntilChanged()
      .collect { pegCount ->
        setState {
          copy(earnedLevel = config.getEarnedLevel(pegCount), pegCount = pegCount)
        }
      }
  }
}
