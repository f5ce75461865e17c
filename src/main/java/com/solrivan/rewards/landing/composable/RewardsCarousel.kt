/*
 * Shows customer rewards as a horizontally scrolling row of 190dp cards, each passing its reward
 * to the selection callback. Cards sit 8dp apart; only the first card gets 16dp start padding and
 * only the last gets 16dp end padding, so a one-item list gets both.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.services.model.content.Style
import com.solrivan.ui.composable.RewardsCarouselCard
import com.solrivan.ui.composable.primaryShadow

/**
 * Holds no state of its own; an empty list still takes up the 20dp bottom padding.
 */
@Composable
internal fun RewardsCarousel(items: List<CustomerRewardData>, onSelect: (CustomerRewardData) -> Unit) {
    LazyRow(
        modifier = Modifier
            .padding(
                bottom = 20.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Keys each card by uniqueId so cards keep their state when items move; duplicate ids make
        // LazyRow throw.
        itemsIndexed(
            items,
            key = { _, item -> item.uniqueId },
        ) { index, item ->
            RewardsCarouselCard(
                name = item.name,
                description = item.description,
                expirationDate = item.expirationDate,
                imageSrc = item.imageUrl,
                cardStyle = Style(),
                onClick = { onSelect(item) },
                modifier = Modifier
                    .padding(
                        start = if (index == 0) 16.dp else 0.dp,
                        end = if (index == items.lastIndex) 16.dp else 0.dp,
                    )
                    .width(190.dp)
                    .primaryShadow()
            )
        }
    }
}
