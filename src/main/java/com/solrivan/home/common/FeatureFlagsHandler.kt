/*
 * Turns a loyalty account plus a list of flag key/value pairs into login and feature toggles on
 * the home UI state. On each call it first asks the view model to refresh store location, then
 * applies one state update that sets every toggle together.
 */
package com.solrivan.home.common

import androidx.compose.runtime.toMutableStateMap
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.home.common.state.HomeUiState
import com.solrivan.services.model.loyalty.LoyaltyAccount

/**
 * Reduces the combined [Pair] of [LoyaltyAccount] and feature-flag list collected in
 * `HomeViewModel.collectFeatureFlags` into [HomeUiState].
 *
 * Also triggers [HomeViewModel.updateStoreLocation] as a side effect when feature flags change.
 */
internal class FeatureFlagsHandler(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(pair: Pair<LoyaltyAccount?, List<Pair<String, Boolean>>>) {
        val account = pair.first
        // When a key repeats in the list, the later pair wins in the map; a key missing from the
        // list reads as null, and the `== true` checks below treat it as off.
        val featureFlags = pair.second.toMutableStateMap()

        val isOrderHistoryEnabled = featureFlags[CbFeatureFlag.ORDER_HISTORY.key] == true
        val isFavoritesEnabled = featureFlags[CbFeatureFlag.FAVORITES.key] == true
        val isSweepstakesEnabled = featureFlags[CbFeatureFlag.SWEEPSTAKES.key] == true
        val isLoyaltyLimitEnabled = featureFlags[CbFeatureFlag.SHOW_LOYALTY_LIMIT.key] == true
        val isRedemptionEngineEnabled =
            featureFlags[CbFeatureFlag.REDEMPTION_ENGINE_V2_ENABLED.key] == true

        viewModel.updateStoreLocation()

        viewModel.setState {
            // Order history and favorites need both their flag and a non-null account, so signing
            // out turns them off even while the flag is on; the other toggles follow their flag
            // alone.
            copy(
                isLoggedIn = account != null,
                isOrderHistoryEnabled = account != null && isOrderHistoryEnabled,
                isFavoritesEnabled = account != null && isFavoritesEnabled,
                showLoyaltyLimit = isLoyaltyLimitEnabled,
                isFeedbackLinkEnabled =
                    featureFlags[CbFeatureFlag.APPTENTIVE_FEEDBACK_LINK.key] == true,
                isSweepstakesEnabled = isSweepstakesEnabled,
                isRedemptionEngineV2Enabled = isRedemptionEngineEnabled,
            )
        }
    }
}
