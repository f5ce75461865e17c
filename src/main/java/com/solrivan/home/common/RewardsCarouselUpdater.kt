/*
 * Builds the home screen's rewards sections from a loyalty account paired with a UI state
 * snapshot. The result is pushed as a setState update on the view model. That update appends a
 * rewards header and a rewards carousel through appendRewardSection.
 */
package com.solrivan.home.common

import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.home.common.state.HomeUiState
import com.solrivan.home.common.state.appendRewardSection
import com.solrivan.rewards.destination.RewardsDestination
import com.solrivan.services.model.loyalty.LoyaltyAccount

internal class RewardsCarouselUpdater(
    private val viewModel: HomeViewModel,
) {
    // Adds the rewards header and carousel once sections exist and a loyalty account is present.
    operator fun invoke(pair: Pair<LoyaltyAccount?, HomeUiState>) {
        val (account, state) = pair
        if (state.sections.isEmpty() || account == null) return
        viewModel.setState {
            // The sections come from the receiver state inside setState, but the carousel items
            // come from the paired snapshot, so the two can come from different moments.
            val currentState = this
            val newItems =
                listOf(
                    HomeScreenSection.RewardsHeader(
                        id = "TemporalIdRewardsHeader2",
                        onPressAction = RewardsDestination.route(),
                        title = "JUST FOR YOU",
                        buttonText = "See all Rewards",
                    ),
                    HomeScreenSection.RewardsCarousel(
                        id = "CustomerRewards",
                        items = state.customerRewards ?: emptyList(),
                    ),
                )
            // This method does not check for rewards sections already present, so repeated
            // emissions rely on appendRewardSection for any deduplication.
            val newList = currentState.sections.appendRewardSection(newItems)
            currentState.copy(sections = newList)
        }
    }
}
