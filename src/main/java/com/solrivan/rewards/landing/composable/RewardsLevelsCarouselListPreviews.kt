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
        levelItems = listOf(
            rewardLevelsPreviewData(rewardAmount = "75"),
            rewardLevelsPreviewData(rewardAmount = "150"),
            rewardLevelsPreviewData(rewardAmount = "225"),
            rewardLevelsPreviewData(rewardAmount = "300")
        )
    )
    // customerBalance 226 falls between the "225" and "300" level reward amounts, so the list is previewed
    // with a balance part way through the levels.
    RewardsLevelsCarouselList(
        customerBalance = 226,
        data = data,
        dispatch = {},
        modifier = Modifier.padding(vertical = Padding.margin)
    )
}
