/*
 * Builds the state for the More screen by merging several long-lived streams into one MoreUiState:
 * the loyalty account, a fixed set of feature flags, a remote-config URL and the current mealtime.
 * Each stream runs in its own coroutine, started from init in viewModelScope, and writes only its
 * own fields with setState. UI events come in through events, and the one handled event is passed
 * to ApptentiveManager. Navigator calls are forwarded to the injected navigator by Kotlin
 * interface delegation.
 */
package com.solrivan.more.ui

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.ApptentiveEvent
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.entities.datetime.OffsetDailyHours
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.observer.ObserveCurrentMealtime
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.repository.RemoteConfigRepository
import com.solrivan.more.ui.state.MoreUiEvent
import com.solrivan.more.ui.state.MoreUiState
import com.solrivan.navigation.Navigator
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.loyalty.currentAccount
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.ui.UiEvent
import com.diamondedge.logging.logging
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Suppress("MagicNumber")
class MoreViewModel(
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val featureFlags: FeatureFlagRepository,
    private val remoteConfig: RemoteConfigRepository,
    private val observeMealtime: ObserveCurrentMealtime,
    private val apptentiveManager: ApptentiveManager,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator,
) : BaseViewModel<MoreUiState, UiEvent, UiEffect>(
    MoreUiState(),
),
    Navigator by navigator {

    /**
     * Each call only launches a coroutine and returns at once, so all five collections run
     * concurrently and this order does not fix the order in which their state updates arrive.
     */
    init {
        /************************************************************
         * Event collections
         ***********************************************************/
        collectEvents()

        /************************************************************
         * Loyalty account collection
         ***********************************************************/
        collectLoyaltyAccount()

        /************************************************************
         * Feature flags
         **********************************************************/
        collectFeatureFlags()

        /************************************************************
         * Remote config
         **********************************************************/
        collectRemoteConfig()

        /************************************************************
         * Mealtime collection
         ***********************************************************/
        collectMealtime()
    }

    private fun collectEvents() {
        // Events are handled on the computation dispatcher, and the when below covers only
        // ApptentiveFeedback.
        viewModelScope.launch(context = dispatchers.computation) {
            events.collect { event ->
                when (event) {
                    MoreUiEvent.ApptentiveFeedback -> apptentiveFeedback()
                }
            }
        }
    }

    private fun collectLoyaltyAccount() {
        viewModelScope.launch {
            observeLoyaltyAccountState(Unit).flow.collect { accountState ->
                val currentAccount = accountState.currentAccount
                // Both flags come from the emitted state: a non-null currentAccount gives
                // isLoggedIn true, and isSigningIn is true only for SignInLoading, so both can be
                // false together.
                setState {
                    copy(
                        loyaltyAccount = currentAccount,
                        isLoggedIn = currentAccount != null,
                        isSigningIn = accountState is LoyaltyAccountState.SignInLoading,
                    )
                }
            }
        }
    }

    private fun collectFeatureFlags() {
        viewModelScope.launch {
            featureFlags.observeMultiple(
                setOf(
                    CbFeatureFlag.ORDER_HISTORY,
                    CbFeatureFlag.FAVORITES,
                    CbFeatureFlag.APPTENTIVE_FEEDBACK_LINK,
                    CbFeatureFlag.POWERED_BY_AO,
                ),
            ).collect { result ->
                val map = state.value.featureFlags.toMutableMap()
                result.forEach { (flag, enabled) -> map[flag] = enabled }
                setState { copy(featureFlags = map) }
            }
        }
    }

    private fun collectRemoteConfig() {
        viewModelScope.launch {
            // Each emitted URL replaces quabeVioUrl in the state.
            remoteConfig.observeQuabeVioUrl().collect { url ->
                setState { copy(quabeVioUrl = url) }
            }
        }
    }

    private fun collectMealtime(): Job = viewModelScope.launch(
        context = dispatchers.computation,
    ) {
        // collectLatest cancels the block still running for an earlier mealtime when a new one
        // arrives, so only the newest meal is written.
        observeMealtime(OffsetDailyHours()).flow.collectLatest { mealtime ->
            setState { copy(meal = mealtime.meal) }
        }
    }

    private fun apptentiveFeedback() {
        // A new PassiveFeedback event is built and engaged each time the feedback event is
        // received.
        apptentiveManager.engage(ApptentiveEvent.PassiveFeedback())
    }

    companion object {
        private val logger = logging()
    }
}
