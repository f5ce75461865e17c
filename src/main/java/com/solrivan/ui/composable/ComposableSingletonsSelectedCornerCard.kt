/*
 * Holds a centred, uppercased title lambda for a selected-corner card and a lambda that shows
 * PreviewSelectedCornerCard.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The text is uppercased before display and centred in the box using BoxScope.align, with the
 * theme's h5 style.
 */
internal val SelectedCornerCardTitleContent: @Composable() BoxScope.() -> Unit = @Composable {
  Text(text = "Title Text".uppercase(),
    modifier = Modifier.align(Alignment.Center),
    style = MaterialTheme.typography.h5)
  
}

internal val SelectedCornerCardPreviewContent: @Composable() () -> Unit = @Composable {
  PreviewSelectedCornerCard()
}
