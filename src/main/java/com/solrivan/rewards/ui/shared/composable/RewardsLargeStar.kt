/*
 * Draws a star badge with a point count and a caption stacked over its centre, or draws nothing
 * when the count is zero or negative. A 70dp star image tinted with the theme's primary colour
 * sits under a centred column of two text lines in the onPrimary colour. A private preview renders
 * the badge with a sample count.
 */
package com.solrivan.rewards.ui.shared.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.drawables.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.preview.CbPreviewSurface

@Composable
fun RewardsLargeStar(points: Int, modifier: Modifier = Modifier) {
    // For zero or negative points nothing is emitted, so the caller's modifier is not applied and
    // the badge takes no layout space.
    if (points > 0) {
        // The Box wraps its children, so the 70dp image sets the badge size, and the column is
        // centred on top of it.
        Box(modifier = modifier) {
            Image(
                painter = painterResource(R.drawable.ic_rewards_star),
                contentDescription = "",
                modifier = Modifier.size(70.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(MaterialTheme.colors.primary)
            )
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 5dp top padding pushes the 28sp count slightly down, and maxLines keeps a
                // long number on one line.
                Text(
                    text = points.toString(),
                    modifier = Modifier.padding(top = 5.dp),
                    color = MaterialTheme.colors.onPrimary,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.h1.copy(fontSize = 28.sp),
                )
                // The negative y offset moves the caption 10dp up toward the count only when
                // drawn, without changing the column's measured height.
                Text(
                    text = stringResource(com.solrivan.strings.R.string.pegs),
                    modifier = Modifier.offset(y = (-10).dp),
                    color = MaterialTheme.colors.onPrimary,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = CBTypography.h7,
                )
            }
        }
    }
}

@Preview
@Composable()
private fun PreviewRewardsLargeStar() {
    CbPreviewSurface {
        // The sample count is positive, so the preview shows the badge and not an empty surface.
        RewardsLargeStar(110)
    }
}
