/*
 * Draws one reward level as a square image card with the level name centred over it. Tapping the
 * card sends a SelectPegRewards event carrying the whole PegRewardData item through the dispatch
 * callback. The private preview renders a sample level with a no-op callback.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.domain.entities.rewards.PegRewardData
import com.solrivan.rewards.landing.state.RewardsLandingUiEvent
import com.solrivan.ui.composable.AsyncSquareImageCard
import com.solrivan.ui.composable.preview.CbPreviewSurface

@Composable
fun RewardsLevelsCard(
    item: PegRewardData,
    dispatch: (RewardsLandingUiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    AsyncSquareImageCard(
        aspectRatio = 1f,
        imageUrl = item.image,
        contentDescription = "",
        modifier = modifier
            .semantics(mergeDescendants = false) {
                role = Role.Button
            }
            .clickable {
                // The full item is sent rather than an id, so the receiver gets image, name and
                // description together.
                dispatch(RewardsLandingUiEvent.SelectPegRewards(item))
            }
    ) {
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .weight(0.5f),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = item.name,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.h4,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Preview
@Composable
private fun PreviewRewardsLevelsCard() {
    // Because dispatch is an empty lambda here, tapping the card in the preview does nothing.
    CbPreviewSurface(
        content = {
            RewardsLevelsCard(
                item = PegRewardData(
                    image = "",
                    name = "Level 1",
                    description = ""
                ),
                dispatch = {}
            )
        }
    )
}
