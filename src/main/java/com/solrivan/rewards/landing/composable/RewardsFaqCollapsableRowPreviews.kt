/*
 * Previews a single FAQ row in its expanded state. The row is built from a hard-coded
 * RewardsFAQItem whose description is long, so the expanded body text can be checked for wrapping
 * across several lines.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solrivan.services.model.content.RewardsFAQItem
import com.solrivan.ui.style.Padding

@CracklinPreview
@Composable
private fun RewardsFaqCollapsableRowContent() {
    val item = RewardsFAQItem(
        id = "id",
        title = "What if I already have a Cracker Barrel account?",
        description = "You will still need to join the Cracker Barrel Rewards™ program if you don’t want to miss out on receiving Rewards. You can use the same email address as your current Cracker Barrel account when you join."
    )
    // isExpanded is passed as a constant true, and onTap and onDismiss are empty, so this preview
    // holds no state that could toggle the row.
    RewardsFaqCollapsableRow(
        item = item,
        isExpanded = true,
        onTap = {},
        onDismiss = {},
        modifier = Modifier.padding(Padding.margin)
    )
}
