/*
 * Returns the given drawable as a painter only while composing in inspection mode, such as an IDE
 * preview, and null at runtime so callers can fall back.
 */
package com.solrivan.ui.composable.preview

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource

@Composable
fun previewPlaceholder(@DrawableRes debugPreview: Int): Painter? {
    val inspectionMode = LocalInspectionMode.current
    return when {
        inspectionMode -> painterResource(debugPreview)
        else -> null
    }
}
