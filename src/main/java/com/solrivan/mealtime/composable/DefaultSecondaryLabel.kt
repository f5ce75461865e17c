/*
 * Wraps Text with fixed styling: the onPrimary colour from MaterialTheme, the h1 style of the
 * shared typography object, and a one-line limit. The caller's modifier passes through unchanged,
 * so size and placement are set by the call site.
 */
package com.solrivan.mealtime.composable

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.solrivan.typography.typography

/**
 * One centred line of greeting text; a long greeting ends with an ellipsis.
 */
@Composable
internal fun DefaultSecondaryLabel(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier = modifier,
        color = MaterialTheme.colors.onPrimary,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = typography.h1,
    )
}
