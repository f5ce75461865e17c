/*
 * Previews the signed-in rewards content with a fully populated RewardsUiState. Values are built
 * locally and gathered into that one state object: carousel items from previewRewardsCarouselData,
 * a loyalty account, peg level details, bonus rewards and a promo card. The state is then handed
 * to RewardsLoggedInUserContent. The FAQ data is left at its defaults, and both tap handlers do
 * nothing.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.runtime.Composable
import com.solrivan.domain.entities.rewards.BonusRewardsData
import com.solrivan.domain.entities.rewards.PegRewardsData
import com.solrivan.domain.entities.rewards.RewardDetailContent
import com.solrivan.domain.entities.rewards.RewardsFAQsData
import com.solrivan.rewards.common.state.RewardsContentPromoCard3
import com.solrivan.rewards.common.state.RewardsUiState
import com.solrivan.rewards.ui.shared.state.LoyaltyAccountUiState
import com.solrivan.ui.composable.previewRewardsCarouselData

@CracklinPreview
@Composable
private fun RewardsLoggedInUserContentContent() {
    val items = previewRewardsCarouselData
    // pegBalance 75 equals the first level title "75" built below, and moveMeterMaxValue is 99.
    val state = LoyaltyAccountUiState(
        pegBalance = 75,
        moveMeterMaxValue = 99
    )

    val content = RewardDetailContent(
        detailsContent = PegRewardsData(
            title = "Peg Reward Levels",
            subtitle = "PegRewardsData subtitle",
            rewardLevels = listOf(
                rewardLevelsPreviewData(title = "75"),
                rewardLevelsPreviewData(title = "150"),
                rewardLevelsPreviewData(title = "225"),
                rewardLevelsPreviewData(title = "300")
            )
        ),
        bottomContent = BonusRewardsData(
            title = "Bonus Rewards",
            subtitle = "Available to use on qualifying orders",
            items = listOf(bonusGameData)
        )
    )
    // showUserInfo and isUserEnrolled are both true. The promo card, level details and loyalty
    // state built above all reach the screen through this single state.
    RewardsLoggedInUserContent(
        state = RewardsUiState(
            rewardsItems = items,
            rewardDetailContent = content,
            rewardsContentPromoCard3 = RewardsContentPromoCard3(
                id = "idPromo3",
                cardTitle = "Understand the Program"
            ),
            loyaltyAccountState = state,
            showUserInfo = true,
            isUserEnrolled = true
        ),
        rewardsFAQsData = RewardsFAQsData(),
        onFaqTap = {},
        onReloadTap = {}
    )
}
