/*
 * Previews RewardsPegTrackerBar filled to 100 pegs with 10 dp padding. Unlike the star preview, it
 * draws no background.
 */
package com.solrivan.rewards.ui.shared.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.color.Secondary
import com.solrivan.rewards.ui.shared.model.PegTrackerColors

@Preview
@Composable
private fun RewardsPegTrackerBarPreview() {
    // Only the earned color is passed, so every other PegTrackerColors value comes from the
    // defaults of buildPegTrackerColors.
    RewardsPegTrackerBar(
        pegCount = 100,
        modifier = Modifier.padding(10.dp),
        colors =
            PegTrackerColors.buildPegTrackerColors(
                earned = Secondary.lightBlue,
            ),
    )
}
