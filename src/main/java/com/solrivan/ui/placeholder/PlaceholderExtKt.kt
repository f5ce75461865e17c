/*
 * Wraps placeholder() with a shimmer highlight and fixed colours, so callers pass only the visible
 * flag.
 */
@file:JvmName("PlaceholderExtKt")

package com.solrivan.ui.placeholder

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

fun Modifier.loyaltyPlaceholder(visible: Boolean): Modifier =
    placeholder(
        visible = visible,
        highlight = PlaceholderHighlight.shimmer(
            highlightColor = Color(0xFFDFCEBD)
        ),
        color = Color(0x55653024)
    )
