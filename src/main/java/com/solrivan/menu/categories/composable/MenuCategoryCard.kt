/*
 * Shows a menu category as a clickable square image card with its display name, uppercased and
 * centered, laid over it; a click passes the category's detail route to onNavigate.
 */
package com.solrivan.menu.categories.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solrivan.menu.order.common.Destinations
import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.ui.composable.AsyncSquareImageCard

@Composable
fun MenuCategoryCard(
    item: MenuCategoryItem,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    AsyncSquareImageCard(
        imageUrl = item.imageSrc.orEmpty(),
        contentDescription = "",
        modifier = modifier
            .clickable {
                // The route is built from item.name, not displayName.
                onNavigate(Destinations.MenuCategoryDetail.detailRoute(item.name))
            }
    ) {
        MenuCategoryCardContent(text = item.displayName)
    }
}

@Composable
fun ColumnScope.MenuCategoryCardContent(text: String) {
    Box(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .weight(0.5f),
        contentAlignment = Alignment.Center
    ) {
        // With softWrap off, lines break only at explicit newlines, and maxLines caps those at
        // two.
        Text(
            text = text.uppercase(),
            maxLines = 2,
            softWrap = false,
            color = MaterialTheme.colors.secondary,
            style = MaterialTheme.typography.h5,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}
