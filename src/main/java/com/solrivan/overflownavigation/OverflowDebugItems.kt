package com.solrivan.overflownavigation

import androidx.compose.runtime.Composable

/**
 * Composable for displaying additional debug items in the overflow navigation.
 * This composable renders nothing.
 */
@Composable
fun OverflowDebugItems(onNavigate: (String) -> Unit) {
    // No debug menu items are shown
}
