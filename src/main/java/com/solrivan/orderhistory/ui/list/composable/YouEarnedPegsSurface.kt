/*
 * Wraps the earned-pegs content in a full-width panel with 24 dp padding on every side, using the
 * theme's surface color.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun YouEarnedPegsSurface() {
    Surface(
        color = MaterialTheme.colors.surface
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
        ) {
            // Hard-codes the earned count as the string "34" and passes two empty lambdas, so both
            // callbacks do nothing when invoked.
            YouEarnedPegsContent(
                earnedPegs = "34",
                {},
                {}
            )
        }
    }
}
