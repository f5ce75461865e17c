/*
 * Renders a loyalty progress block: a level caption above a peg tracker bar, both fed from one
 * LoyaltyAccountUiState. While loading, the caption is drawn under a placeholder through
 * loyaltyPlaceholder. When there is no peg count and nothing is loading, nothing is drawn at all.
 * Two previews cover the loaded and loading cases, and the loading one reuses the first with
 * nulls.
 */
package com.solrivan.rewards.ui.shared.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.color.Background
import com.solrivan.rewards.ui.shared.state.LoyaltyAccountUiState
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.preview.CardPreviewWrapper
import com.solrivan.ui.placeholder.loyaltyPlaceholder

@Composable
fun RewardsPegTracker(
    state: LoyaltyAccountUiState,
    modifier: Modifier = Modifier,
) {
    // Nothing to show when there is no peg count and nothing is loading.
    if (state.pegCount == null && !state.isLoading) {
        return
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null earnedLevel falls back to 0, so the format argument is always an Int.
        Text(
            text = stringResource(R.string.rewards_earned_level, state.earnedLevel ?: 0),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 4.dp)
                .loyaltyPlaceholder(state.isLoading),
            style = CBTypography.body3,
        )

        // pegCount can be null here only while loading, because the early return handles a null
        // count when not loading.
        RewardsPegTrackerBar(
            pegCount = state.pegCount,
            config = state.config,
        )
    }
}


@Preview
@Composable
private fun PreviewRewardsPegTracker(
    pegCount: Int? = 360,
    earnedLevel: Int? = 225,
    isLoading: Boolean = false
) {
    CardPreviewWrapper(
        backgroundColor = Background.yellow,
    ) {
        RewardsPegTracker(
            LoyaltyAccountUiState(
                isLoading = isLoading,
                earnedLevel = earnedLevel,
                pegCount = pegCount
            ), Modifier.padding(24.dp)
        )
    }
}

@Preview
@Composable
private fun PreviewRewardsPegTracker_Loading() {
    val pegCount = null
    val earnedLevel = null
    val isLoading = true
    // With isLoading true, the early return is skipped despite the nulls, so the caption shows
    // level 0 under the placeholder.
    PreviewRewardsPegTracker(pegCount = pegCount, earnedLevel = earnedLevel, isLoading = isLoading)
}
