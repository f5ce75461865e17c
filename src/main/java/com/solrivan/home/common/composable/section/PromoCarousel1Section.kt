/*
 * Shows a PromoCarousel1 section as a lazy horizontal row of cards spaced 8 dp apart, all using
 * the section's style. Each card's callback comes from onNavigatePromo, given the title,
 * PROMOCAROUSEL1 and the index as a string.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.home.common.state.HomeScreenSection

@Composable
fun PromoCarousel1Section(
    section: HomeScreenSection.PromoCarousel1,
    onNavigatePromo: (Triple<String, PromotionType, String>) -> (String) -> Unit
)
{
    LazyRow (
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        itemsIndexed(
            items = section.items,
            key = { _, item -> item.id }
        ) { index: Int, item: HomeScreenSection.HomePromoCarousel1Item ->
            PromoCarousel1Card(
                item = item,
                style = section.style,
                modifier = Modifier.padding(
                    start = if (index == 0) 16.dp else 0.dp,
                    end = if (index == section.items.lastIndex) 16.dp else 0.dp
                ),
                onNavigate = onNavigatePromo(
                    Triple(item.title, PromotionType.PROMOCAROUSEL1, index.toString())
                )
            )
        }
    }
}
