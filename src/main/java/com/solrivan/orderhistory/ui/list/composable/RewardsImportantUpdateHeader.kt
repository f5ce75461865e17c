/*
 * Draws a full-width banner image with a small circular close button laid over its top-right
 * corner, and calls the supplied callback when that button is tapped. The outer Box stacks its
 * children, so the button drawn second sits above the banner, and a preview renders it on a
 * preview surface.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.drawables.R
import com.solrivan.ui.composable.preview.CbPreviewSurface

@Composable
fun RewardsImportantUpdateHeader(
    onNavigateUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.fillMaxWidth()) {
        // The 2:1 aspect ratio makes the height half the width (360dp wide gives 180dp tall), and
        // Crop fills that box by trimming any overflow.
        Image(
            painter = painterResource(id = R.drawable.rewards_important_update_header),
            contentDescription = stringResource(com.solrivan.strings.R.string.rewards_important_update),
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 1),
            contentScale = ContentScale.Crop
        )
        // Padding comes before size and clickable, so the 10dp inset stays outside the 32dp circle
        // and taps register only on the circle itself.
        Box(
            modifier = Modifier
                .padding(10.dp)
                .align(Alignment.TopEnd)
                .size(32.dp)
                .background(LocalContentColor.current.copy(alpha = 0.16f), shape = CircleShape)
                .clickable(onClick = { onNavigateUp() }),
            contentAlignment = Alignment.Center

        ) {
            // The icon is tinted with the same content color that the circle uses at 16% alpha, so
            // the two stay matched under any theme.
            Image(
                painter = painterResource(id = R.drawable.ic_xmark),
                contentDescription = stringResource(id = com.solrivan.strings.R.string.close_dialog_content_description),
                colorFilter = ColorFilter.tint(LocalContentColor.current)
            )
        }
    }
}

@Preview
@Composable
private fun PreviewRewardsImportantUpdateHeader() {
    CbPreviewSurface {
        RewardsImportantUpdateHeader(onNavigateUp = {})
    }
}
