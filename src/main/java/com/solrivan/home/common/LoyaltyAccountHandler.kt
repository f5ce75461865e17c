/*
 * Reacts to each loyalty account value by recording its status, redirecting paused accounts, and
 * then offering the sweepstakes promo. Status and navigation happen before the suspending reads,
 * so remote config or flag lookups do not delay them.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.home.common.state.HomeUiState
import com.solrivan.rewards.destination.PausedAccountDestination
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.services.model.loyalty.LoyaltyAccount
import kotlinx.coroutines.flow.first

/**
 * Handles loyalty account changes: updates [HomeUiState.rewardsStatus] and navigates to the
 * paused account screen when appropriate. Also launches the sweepstakes promo if it has not
 * been shown yet.
 */
internal class LoyaltyAccountHandler(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(account: LoyaltyAccount?) {
        // A null account yields UNKNOWN as the rewards status.
        viewModel.setState { copy(rewardsStatus = account?.status ?: AccountStatus.UNKNOWN) }
        if (account?.status == AccountStatus.PAUSED) {
            viewModel.navigate(route = PausedAccountDestination.route())
        }
        val customerEmail = account?.email
        val sweepstakesUrl = viewModel.remoteConfigRepository.observeSweepstakesId().first()
        // This value comes from the current UI state, so it holds whatever FeatureFlagsHandler
        // last wrote; until that runs, it holds the state's initial value.
        val isSweepstakesEnabled = viewModel.state.value.isSweepstakesEnabled
        val isForcedFeatureFlag = viewModel.featureFlags.observe(CbFeatureFlag.SWEEPSTAKES_FORCED).first()
        viewModel.launchSweepstakesPromoIfNotShown(
            email = customerEmail,
            sweepstakesId = sweepstakesUrl,
            sweepstakesEnabled = isSweepstakesEnabled,
            sweepstakesForced = isForcedFeatureFlag,
        )
    }
}
