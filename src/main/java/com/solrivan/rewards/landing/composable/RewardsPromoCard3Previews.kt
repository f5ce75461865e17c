/*
 * Previews the third promo card on a Surface colored with the theme background. The card is built
 * from a RewardsContentPromoCard3 with a fixed id and title, given an empty onTap and inset by the
 * standard margin.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solrivan.rewards.common.state.RewardsContentPromoCard3
import com.solrivan.ui.style.Padding

@CracklinPreview
@Composable
private fun RewardsPromoCard3Surface() {
    Surface(
        color = MaterialTheme.colors.background
    ) {
        val card = RewardsContentPromoCard3(id = "idPromo2", cardTitle = "Understand the Program")
        RewardsPromoCard3(
            item = card,
            onTap = {},
            modifier = Modifier.padding(Padding.margin)
        )
    }
}
