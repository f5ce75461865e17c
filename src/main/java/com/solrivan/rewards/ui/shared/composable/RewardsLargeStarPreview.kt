/*
 * Renders RewardsLargeStar in a design-time preview with 50 points and 32 dp padding, drawn over a
 * background.
 */
package com.solrivan.rewards.ui.shared.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview(showBackground = true)
@Composable
private fun RewardsLargeStarPreview() {
    RewardsLargeStar(points = 50, Modifier.padding(32.dp))
}
