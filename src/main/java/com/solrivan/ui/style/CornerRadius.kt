/*
 * Defines two corner radii in dp: a large one of 12 and a small one of 8.
 */
package com.solrivan.ui.style

import androidx.compose.ui.unit.dp

object CornerRadius {
    val large = 12.dp
    val small = 8.dp
}
