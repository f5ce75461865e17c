/*
 * Previews the rewards content header with a fixed title and subtitle. The header sits inside a
 * Surface colored with the theme's background, so it is shown against that color and inset by the
 * standard margin.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solrivan.ui.style.Padding

@CracklinPreview
@Composable
private fun RewardsContentHeaderSurface() {
    Surface(color = MaterialTheme.colors.background) {
        RewardsContentHeader(
            title = "BONUS REWARDS",
            subtitle = "Available to use on qualifying orders",
            modifier = Modifier.padding(Padding.margin)
        )
    }
}
