/*
 * Renders the signed-in rewards landing screen as one vertically scrolling lazy list built
 * entirely from a RewardsUiState, with sections in a fixed order: peg tracker, bonus header, bonus
 * carousel, bonus game cards, peg level header and carousel, donate card, promo card and FAQ.
 * Several sections appear only when their flag or data allows. The composable holds no state of
 * its own; user actions leave either as RewardsLandingUiEvent values through dispatch or as
 * strings through onNavigate. donateCardData reads string resources, so it can only be called
 * during composition.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.solrivan.domain.entities.rewards.RewardsFAQsData
import com.solrivan.rewards.common.state.RewardsContentPromoCard2
import com.solrivan.rewards.common.state.RewardsUiState
import com.solrivan.rewards.landing.state.RewardsLandingUiEvent
import com.solrivan.rewards.ui.shared.R
import com.solrivan.rewards.ui.shared.composable.RewardsPegTracker
import com.solrivan.ui.composable.RewardsCarousel
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding

@Composable
fun RewardsLoggedInUserContent(
    state: RewardsUiState,
    rewardsFAQsData: RewardsFAQsData,
    onNavigate: (String) -> Unit,
    dispatch: (RewardsLandingUiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every bonus game card shares this one lambda, which never sees which card was tapped, so all
    // cards dispatch the same spinGameUrl. When that URL is null the cards still render, but a tap
    // dispatches nothing.
    val onClickBonusGame: () -> Unit = {
        state.spinGameUrl?.let {
            dispatch(RewardsLandingUiEvent.GoToBonusGame(it))
        }
    }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = Padding.margin),
        verticalArrangement = Arrangement.spacedBy(Padding.margin),
    ) {
        // Each item has a fixed key so Compose can match sections across recompositions, and keys
        // must not repeat within the list. Here the key is a resource id rather than a string.
        item(R.id.rewards_ui_shared_peg_tracker_id) {
            RewardsPegTracker(
                state = state.loyaltyUiState,
                modifier = modifier.padding(horizontal = Padding.margin),
            )
        }

        item("bonusRewardContent") {
            // A null list and an empty list both fall back to the no-bonus-reward text; only a
            // list with at least one reward shows the configured subtitle.
            val subtitle = if (!state.customerRewards.isNullOrEmpty()) {
                state.rewardDetailContent.bonusRewardsData.subtitle
            } else {
                stringResource(com.solrivan.strings.R.string.no_bonus_reward_available)
            }
            RewardsContentHeader(
                state.rewardDetailContent.bonusRewardsData.title,
                subtitle,
                modifier.padding(horizontal = Padding.margin),
            )
        }
        // Only null skips the carousel. An empty list still adds it, while the header above shows
        // the fallback text.
        state.customerRewards?.let {
            item("bonusRewardsCarousel") {
                RewardsCarousel(
                    items = it,
                    onSelect = { termAndConditions ->
                        dispatch(RewardsLandingUiEvent.SelectBonusReward(termAndConditions))
                    },
                    isRedemptionEngineV2Enabled = state.isRedemptionEngineV2Enabled,
                )
            }
        }
        // One card is added per entry in bonusGames, keyed by its id, so those ids must not repeat
        // or match any other key in this list.
        if (state.rewardGameActive) {
            val bonusRewardsData = state.rewardDetailContent.bonusRewardsData.bonusGames
            items(
                bonusRewardsData,
                key = { it.id }
            ) { itemData ->
                RewardBonusGameCard(
                    data = itemData,
                    onClickBonusGame,
                    modifier.padding(horizontal = Padding.margin),
                )
            }
        }

        // With no level items, both the header and the level carousel are left out.
        if (state.rewardDetailContent.pegRewardsData.levelItems.isNotEmpty()) {
            item("pegLevelsHeader") {
                RewardsContentHeader(
                    title = state.rewardDetailContent.pegRewardsData.title,
                    body = if (state.canRedeemPegLevelReward) {
                        state.rewardDetailContent.pegRewardsData.subtitle
                    } else {
                        stringResource(com.solrivan.strings.R.string.not_enough_pegs)
                    },
                    modifier = modifier.padding(horizontal = Padding.margin),
                )
            }
            item("pegLevelsBody") {
                // pegCount is passed on unchanged, even if null, unlike the donate card, which
                // counts null as zero.
                RewardsLevelsCarouselList(
                    state.loyaltyUiState.pegCount,
                    state.rewardDetailContent.pegRewardsData,
                    dispatch
                )
            }
        }
        if (state.rewardDonateEnabled) {
            // With pegCount null the check becomes 0 >= 75, so the button is hidden; with a count
            // of exactly 75 it is shown.
            item("donateCard1") {
                RewardsPromoCard2(
                    // The donate button is only shown once the user has at least 75 pegs.
                    data = donateCardData((state.loyaltyUiState.pegCount ?: 0) >= 75),
                    onNavigate = onNavigate,
                    modifier = modifier.padding(horizontal = Padding.margin),
                )
            }
        }
        // The promo card and the FAQ section are added no matter what the state holds.
        item("promocard3") {
            RewardsPromoCard3(
                card = state.promoCard3,
                onNavigate = onNavigate,
            )
        }
        item("rewardsFAQ") {
            RewardsFaqSection(rewardsFAQsData = rewardsFAQsData, navigate = onNavigate, dispatch = dispatch)
        }
    }
}

/**
 * Every field except showButton comes from fixed string resources, and the id is always
 * "donateCard".
 */
@Composable
fun donateCardData(
    showButton: Boolean,
): RewardsContentPromoCard2 {
    return RewardsContentPromoCard2(
        id = "donateCard",
        title = stringResource(com.solrivan.strings.R.string.rewards_donate_title),
        body = stringResource(com.solrivan.strings.R.string.rewards_donate_body),
        buttonText = stringResource(com.solrivan.strings.R.string.rewards_donate_button),
        imageUrl = stringResource(com.solrivan.strings.R.string.rewards_donate_image),
        showButton = showButton,
    )
}

/**
 * Shows the screen at 375 by 667 dp using preview state, empty FAQ data and callbacks that do
 * nothing.
 */
@Composable
@Preview("Rewards User Content", widthDp = 375, heightDp = 667)
private fun PreviewRewardsLoggedInUserContent() {
    CbPreviewSurface {
        RewardsLoggedInUserContent(
            state = rewardsUiStateForPreview(),
            rewardsFAQsData = RewardsFAQsData(),
            onNavigate = {},
            dispatch = {},
        )
    }
}
