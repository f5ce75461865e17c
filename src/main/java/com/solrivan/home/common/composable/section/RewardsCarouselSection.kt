/*
 * Shows a home-screen rewards section as a horizontally scrolling lazy list with one card per
 * item. Clicking a card builds a detail route from that item's id and passes it to onNavigate, so
 * the caller does the actual navigation. The section's style and the redemption flag go unchanged
 * to every card.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.rewards.destination.RewardsItemDetailDestination
import com.solrivan.ui.composable.RewardsCarouselCard
import com.solrivan.ui.style.Padding

@Suppress("LongParameterList")
@Composable
fun RewardsCarouselSection(
    section: HomeScreenSection.RewardsCarousel,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier,
    isRedemptionEngineV2Enabled: Boolean,
) {
    // Horizontal padding at both ends uses the shared margin, and cards sit 8dp apart.
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = Padding.margin, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // LazyRow throws on duplicate keys, so keyId must be unique within section.items.
        items(section.items, key = { item -> item.keyId }) { item ->
            RewardsCarouselCard(
                name = item.displayName,
                description = item.name,
                expirationDate = item.expirationDate,
                redeemInstructions = item.redeemInstructions,
                imageUrl = item.imageUrl,
                onClick = {
                    onNavigate(RewardsItemDetailDestination.createRewardsItemRoute(item.id.toString()))
                },
                style = section.style,
                isRedemptionEngineV2Enabled = isRedemptionEngineV2Enabled,
            )
        }
    }
}
