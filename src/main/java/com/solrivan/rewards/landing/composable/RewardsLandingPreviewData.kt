/*
 * Fixed sample values for previews: a third promo card and peg rewards data built from literals,
 * and a RewardsUiState that sets only promoCard3 and leaves the other fields at their defaults.
 */
package com.solrivan.rewards.landing.composable

import com.solrivan.domain.entities.rewards.PegRewardsData
import com.solrivan.rewards.common.state.RewardsContentPromoCard3
import com.solrivan.rewards.common.state.RewardsUiState

/**
 * Sample data for the rewards landing previews.
 */
val mockRewardsPromoCard3 = RewardsContentPromoCard3(
    id = "idPromo3",
    text = "Understand the Program",
)

val mockPegRewardsData = PegRewardsData(
    id = "pegRewards",
    title = "Peg rewards",
    subtitle = "Redeem your pegs",
)

fun rewardsUiStateForPreview(): RewardsUiState = RewardsUiState(promoCard3 = mockRewardsPromoCard3)
