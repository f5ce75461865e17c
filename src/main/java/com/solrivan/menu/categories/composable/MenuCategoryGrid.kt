/*
 * Adds a category section to a lazy list: a header item, then rows of up to two category cards
 * that pass clicks to the caller. Categories are split into pairs so that each lazy item draws one
 * Row, and the caller's modifier applies to each row.
 */
package com.solrivan.menu.categories.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.menu.categories.composable.category.MenuCategoryCard
import com.solrivan.menu.order.common.model.MenuCategoryItem

fun LazyListScope.MenuCategoryGrid(
    menuCategories: List<MenuCategoryItem>,
    onCategoryClicked: (MenuCategoryItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // With no categories, nothing is added, not even the header.
    if (menuCategories.isEmpty()) return

    item(key = "Categories") {
        CategoriesHeader()
    }

    // Two cards per row
    val chunkedItems = menuCategories.chunked(2)

    // The key joins the first card's displayName with the row index, so a row at index 1 starting
    // with "Soups" gets "Soups1". Because chunked never yields an empty sublist, pair[0] always
    // exists.
    itemsIndexed(
        items = chunkedItems,
        key = { index, pair ->
            "${pair[0].displayName}$index"
        }
    ) { _, rowItems ->
        Row(
            modifier = modifier
                .padding(
                    start = 10.dp,
                    end = 10.dp,
                    bottom = 8.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both halves weigh 1/2, so the two cards share the width left after the 8dp gap.
            MenuCategoryCard(
                item = rowItems[0],
                onClick = onCategoryClicked,
                modifier = Modifier.weight(weight = 1f / 2)
            )
            // The gap is added even on an odd last row, so a lone card stays as wide as the cards
            // in full rows.
            Spacer(Modifier.width(8.dp))
            // An odd last row is padded with an empty half-width spacer
            rowItems.getOrNull(1)?.let { nextItem ->
                MenuCategoryCard(
                    item = nextItem,
                    onClick = onCategoryClicked,
                    modifier = Modifier.weight(weight = 1f / 2)
                )
            } ?: Spacer(modifier = Modifier.weight(weight = 1f / 2))
        }
    }
}
