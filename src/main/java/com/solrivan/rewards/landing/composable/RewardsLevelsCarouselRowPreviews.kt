package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solrivan.ui.style.Padding

@CracklinPreview
@Composable
private fun RewardsLevelsCarouselRowContent() {
    val data = rewardLevelsPreviewData("75")
    // currentLevel 83 is above this row's "75" title, so the row is previewed with a balance past
    // that level.
    RewardsLevelsCarouselRow(
        currentLevel = 83,
        rewardData = data,
        onTap = {},
        modifier = Modifier.padding(vertical = Padding.margin)
    )
}
