/*
 * Previews one reward level card built from a PegRewardData with placeholder id, title and image
 * URL. The width is fixed at 148.dp so the card is shown at a set size, and dispatch ignores every
 * action.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.domain.entities.rewards.PegRewardData
import com.solrivan.ui.style.Padding

@CracklinPreview
@Composable
private fun RewardsLevelsCardContent() {
    val data = PegRewardData(
        id = "pegrewarddata",
        title = "Shareables",
        imageUrl = "an url"
    )
    RewardsLevelsCard(
        item = data,
        dispatch = {},
        modifier = Modifier
            .padding(Padding.margin)
            .width(148.dp)
    )
}
