package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solrivan.ui.style.Padding

@CracklinPreview
@Composable
private fun RewardsLevelsCarouselRowContent() {
    val data = rewardLevelsPreviewData("75")
    // customerBalance 83 is above this row's "75" reward amount, so the row is previewed with a
    // balance past that level.
    RewardsLevelsCarouselRow(
        customerBalance = 83,
        levelData = data,
        dispatch = {},
        modifier = Modifier.padding(vertical = Padding.margin)
    )
}
