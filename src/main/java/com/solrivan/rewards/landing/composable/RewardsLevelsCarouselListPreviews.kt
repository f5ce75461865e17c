package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solrivan.domain.entities.rewards.PegRewardsData
import com.solrivan.ui.style.Padding

@CracklinPreview
@Composable
private fun RewardsLevelsCarouselListContent() {
    val data = PegRewardsData(
        rewardLevels = listOf(
            rewardLevelsPreviewData(title = "75"),
            rewardLevelsPreviewData(title = "150"),
            rewardLevelsPreviewData(title = "225"),
            rewardLevelsPreviewData(title = "300")
        )
    )
    // currentLevel 226 falls between the "225" and "300" level titles, so the list is previewed
    // with a balance part way through the levels.
    RewardsLevelsCarouselList(
        currentLevel = 226,
        data = data,
        onRewardLevelTap = {},
        modifier = Modifier.padding(vertical = Padding.margin)
    )
}
