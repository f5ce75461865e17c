/*
 * Wraps preview content in a full-width, rounded card placed inside CbPreviewSurface. The column
 * variant reuses that card and nests a Column padded by 16dp, so callers can stack items with
 * spacing from the card edge.
 */
package com.solrivan.ui.composable.preview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solrivan.ui.style.CornerRadius

@Composable
fun CardPreviewWrapper(
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colors.surface,
    content: @Composable () -> Unit
) {
    CbPreviewSurface {
        // The caller's modifier is applied first, then 16dp of padding outside the card, then full
        // width. The result is a card inset from the surface edges.
        Card(
            modifier = modifier
                .padding(16.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(CornerRadius.large),
            backgroundColor = backgroundColor,
        ) {
            content()
        }
    }
}

@Composable
fun ColumnCardPreviewWrapper(content: @Composable ColumnScope.() -> Unit) {
    CardPreviewWrapper {
        Column(modifier = Modifier.padding(16.dp)) {
            content()
        }
    }
}
