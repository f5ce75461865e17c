/*
 * Two pieces for the top of a bottom sheet that share the Padding.margin spacing. The first is a
 * full-width, centred h3 title with that margin above and below. The second is a divider with that
 * margin below it. The divider uses the current content colour at 16% opacity, so it follows
 * whatever colour the surrounding sheet sets.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.solrivan.ui.style.Padding

/**
 * The centred title at the top of a bottom sheet.
 */
@Composable
fun BottomSheetHeader(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = Padding.margin),
        style = MaterialTheme.typography.h3,
        textAlign = TextAlign.Center,
    )
}

/**
 * The line between a bottom sheet's title and its content.
 */
@Composable
fun BottomSheetDivider(modifier: Modifier = Modifier) {
    Divider(
        modifier = modifier.padding(bottom = Padding.margin),
        color = LocalContentColor.current.copy(alpha = 0.16f),
    )
}
