/*
 * Holds a single standard margin value of 16 dp for layout spacing.
 */
package com.solrivan.ui.style

import androidx.compose.ui.unit.dp

object Padding {
    val margin = 16.dp
}
