/*
 * Defines one parameterless composable lambda that draws a full-width banner. An info icon is
 * pinned to the top-right corner, and a column is centred in the same box with a rewards logo
 * above a centred paused-account message. Because Box stacks its children, the icon overlaps the
 * column instead of pushing it down.
 */
package com.solrivan.ui.composable.checkout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solrivan.drawables.R

internal object `ComposableSingletons$BannerPausedAccountContentKt` {
    /**
     * The lambda is held in a val of an object, so every caller shares one instance. With no
     * parameters, its output depends only on resources and the current theme.
     */
    internal val `lambda$-1195501235`: @Composable () -> Unit = @Composable {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // A null contentDescription keeps this icon out of accessibility announcements. The
            // 5.dp padding insets it from the corner.
            Image(
                painter = painterResource(id = R.drawable.ic_pegs_info),
                modifier = Modifier
                    .align(
                        alignment = Alignment.TopEnd
                    )
                    .padding(5.dp),
                contentDescription = null,
            )
            // The box sets no height, so it wraps its children. The top and bottom padding here
            // therefore add to the banner's height.
            Column(
                modifier = Modifier
                    .align(
                        alignment = Alignment.Center
                    )
                    .padding(
                        top = 16.dp,
                        bottom = 10.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Only the height is fixed, so the logo's width follows the drawable's
                // proportions. Its description reuses the rewards title string.
                Image(
                    painter = painterResource(R.drawable.rewards_logo),
                    contentDescription = stringResource(com.solrivan.strings.R.string.rewards_title),
                    modifier = Modifier.height(40.dp),
                )
                // The 50.dp start and end padding narrow the text so it wraps inside the centre.
                // TextAlign.Center then centres each wrapped line.
                Text(
                    text = stringResource(com.solrivan.strings.R.string.rewards_account_paused_banner_body),
                    modifier = Modifier
                        .padding(
                            start = 50.dp,
                            top = 5.dp,
                            end = 50.dp,
                        ),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body2,
                )
            }
        }
    }
}
