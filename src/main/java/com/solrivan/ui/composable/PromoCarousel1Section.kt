/*
 * Lays out a section's promo items as a horizontally scrolling row of cards, 8 dp apart. Each card
 * gets its own navigation callback. onNavigatePromo builds it from the item's title, the
 * PROMOCAROUSEL1 promotion type and the item's index as a string. The callback is bound to that
 * item and its position.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.services.model.content.ContentSection
import com.solrivan.ui.style.Padding

@Composable
fun PromoCarousel1Section(
    titleTextStyle: TextStyle = MaterialTheme.typography.h3,
    section: ContentSection.PromoCarousel1,
    onNavigatePromo: (Triple<String, PromotionType, String>) -> (String) -> Unit,
) {
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Keying by item.id keeps each card's state tied to its item when the list changes. Ids
        // must be unique within the section, or LazyRow throws.
        itemsIndexed(
            section.items,
            key = { _, item -> item.id },
        ) { index, item ->
            PromoCarousel1Card(
                item = item,
                titleTextStyle = titleTextStyle,
                style = section.style,
                modifier = Modifier.padding(
                    start = if (index == 0) Padding.margin else 0.dp,
                    end = if (index == section.items.lastIndex) Padding.margin else 0.dp,
                ),
                onNavigate = onNavigatePromo(
                    Triple(
                        item.title,
                        PromotionType.PROMOCAROUSEL1,
                        index.toString()
                    )
                ),
            )
        }
    }
}
