/*
 * Shows a menu category as a fixed-height, clickable image card, with the category name centred on
 * a white band inside it. MenuCategoryCard passes the image URL and click handling to
 * AsyncSquareImageCard. It then puts MenuCategoryCardContent in that card's content slot, and
 * since that slot gives a column receiver, the content is written as a ColumnScope extension.
 */
package com.solrivan.menu.categories.composable.category

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solrivan.color.Functional
import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.ui.composable.AsyncSquareImageCard

@Composable
fun MenuCategoryCard(
    item : MenuCategoryItem,
    onClick: (item: MenuCategoryItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    AsyncSquareImageCard(
        imageUrl = item.imageSrc ?: "",
        contentDescription = "",
        modifier = modifier
            .height(190.dp)
            .semantics { role = Role.Button }
            .clickable { onClick.invoke(item) },
    ) {
        MenuCategoryCardContent(item.displayName)

    }
}

@Composable
fun ColumnScope.MenuCategoryCardContent(
    text: String,
) {
    Box(
        modifier = Modifier
            .background(Functional.White)
            .padding(horizontal = 8.dp)
            .weight(0.4f),
        contentAlignment = Alignment.Center, // Centers the text vertically
    ) {
        Text(
            text = text,
            color = MaterialTheme.colors.onPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.h5,
            textAlign = TextAlign.Center,
            maxLines = 2,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
