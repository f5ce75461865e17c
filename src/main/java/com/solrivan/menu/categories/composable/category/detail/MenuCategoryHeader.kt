/*
 * Renders a menu category header: the display name in uppercase, bold, h3 style, with the
 * description below it in body1, both in the theme's onPrimary color. A preview shows it inside
 * SolriVanTheme with a sample item.
 */
package com.solrivan.menu.categories.composable.category.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.theme.SolriVanTheme

@Composable
internal fun MenuCategoryHeader(item: MenuCategoryItem, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(
            text = item.displayName.uppercase(),
            color = MaterialTheme.colors.onPrimary,
            style = MaterialTheme.typography.h3,
            fontWeight = FontWeight.Bold
        )
        // A blank or whitespace-only description adds no second Text, so the column holds only the
        // title.
        if(item.description.isNotBlank()) {
            Text(
                text = item.description,
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.body1
            )
        }
    }
}

@Preview
@Composable
private fun PreviewMenuCategoryHeader() {
    SolriVanTheme {
        // The sample has an empty imageSrc and no items, because the header reads only displayName
        // and description.
        MenuCategoryHeader(
            item = MenuCategoryItem(
                id = "0",
                displayName = "Section Header",
                imageSrc = "",
                name = "Section Header",
                description = "Description Text Here",
                pageName = "Section Header",
                items = emptyList()
            )
        )
    }
}
