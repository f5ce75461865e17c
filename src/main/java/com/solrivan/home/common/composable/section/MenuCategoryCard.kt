/*
 * Renders menu categories on the home screen as square image cards, laid out two to a row, that
 * navigate to the order screen for the tapped category. MenuCategoryRow places a section's one or
 * two category cards side by side, fills an empty second slot with the optional link-out card,
 * and, after the last full row, adds a catering row beneath. Each card builds its route from the
 * category title and hands it to the shared onNavigate callback.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.menu.categories.composable.MenuCategoryCardContent
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.AsyncSquareImageCard
import com.solrivan.ui.style.Padding

@Composable
fun MenuCategoryCard(item: HomeScreenSection.HomeMenuCategoryItem, onNavigate: (String) -> Unit, modifier: Modifier = Modifier) {
    AsyncSquareImageCard(
        imageUrl = item.image,
        contentDescription = "",
        modifier = modifier
            .semantics { role = Role.Button }
            .clickable { onNavigate(MenuOrderDestination.orderRoute(categoryName = item.title)) },
        caption = { MenuCategoryCardContent(item.title) },
    )
}

@Composable
fun MenuCategoryRow(
    section: HomeScreenSection.MenuCategories,
    menuCategories: List<HomeScreenSection>,
    linkoutItem: HomeScreenSection.LinkOutItem? = null,
    modifier: Modifier = Modifier,
    onNavigate: (String) -> Unit,
) {
    Row(
        modifier
            .padding(
                start = Padding.margin,
                end = Padding.margin,
                bottom = 8.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Equal 0.5 weights split the width left after the 8dp spacer evenly, so both cards are
        // the same width.
        MenuCategoryCard(
            item = section.category1,
            onNavigate = onNavigate,
            modifier = Modifier.weight(0.5f)
        )
        Spacer(Modifier.width(8.dp))

        // A lone category leaves the right half open: the link-out card fills it, or a weighted
        // spacer keeps the first card at half width.
        if (section.category2 == null) {
            linkoutItem?.let {
                CateringCircleCard(
                    onNavigate = onNavigate,
                    linkOutItem = linkoutItem,
                    modifier = Modifier.weight(0.5f)
                )
            } ?: Spacer(Modifier.weight(0.5f))
        } else {
            MenuCategoryCard(
                item = section.category2,
                onNavigate = onNavigate,
                modifier = Modifier.weight(0.5f)
            )
        }
    }

    // last() throws on an empty list, so menuCategories must hold at least one section. The
    // catering row is added only after a full last row, because a half-empty row already shows the
    // link-out card inline.
    if (menuCategories.last() == section && section.category2 != null) {
        linkoutItem?.let {
            CateringRow(
                linkOutItem = linkoutItem,
                onNavigate = onNavigate
            )
        }
    }
}

@Composable
fun ColumnScope.MenuCategoryCardContent(text: String) {
    // weight() uses the caller's Column, so the caption takes a share of its leftover height
    // alongside any other weighted children.
    Box(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .weight(0.5f),
        contentAlignment = Alignment.Center
    ) {
        // Titles are centred and capped at two lines so long category names stay within the card.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colors.onPrimary,
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = MaterialTheme.typography.h6
        )
    }
}

@Preview
@Composable
fun PreviewMenuCategoryCardContent() {
    SolriVanTheme {
        Column {
            MenuCategoryCardContent("Sunrise Breakfast")
        }
    }
}
