/*
 * Draws a flat, transparent top app bar that sits below the status bar and holds up to three
 * optional pieces in one Box: a back button at the start, a centred single-line title, and a peg
 * balance block at the end. Each piece is drawn only when its parameter is non-null, so callers
 * choose the layout by which values they pass. The balance number uses the theme primary colour
 * with an alpha taken from the account status. The title and the caption follow the ambient
 * content colour. Private previews wrap the bar in the app theme and a Surface to show its
 * variants.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.util.statusAlpha

/**
 * A null pegCount hides the whole balance column. rewardsStatus must still be passed, although
 * only that column reads it.
 */
@Composable
fun PegsTopBar(
    navigateUp: (() -> Unit)? = null,
    dismiss: (() -> Unit)? = null,
    pegCount: Int? = null,
    rewardsStatus: AccountStatus,
    title: String? = null,
) {
    // statusBarsPadding keeps the bar clear of the system status bar. The transparent background
    // and zero elevation let the screen behind show through, with no shadow.
    TopAppBar(
        modifier = Modifier.statusBarsPadding(),
        backgroundColor = Color.Transparent,
        elevation = 0.dp,
        content = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.CenterStart
            ) {
                navigateUp?.let { navigateUp ->
                    IconButton(onClick = navigateUp) {
                    }
                }
                // The 40dp padding on both sides keeps the centred title clear of the start button
                // and the end balance. A long title is cut to one line with an ellipsis rather
                // than wrapping.
                title?.let { title ->
                    Text(
                        text = title,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(start = 40.dp, end = 40.dp),
                        color = LocalContentColor.current,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.h4
                    )
                }
                // The Column is pinned to the centre end with 8dp of end padding. Its items are
                // right-aligned, so the number row and the caption share a right edge.
                pegCount?.let {
                    Column(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .align(Alignment.CenterEnd),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Only the opacity changes with rewardsStatus, through statusAlpha.
                            // The hue stays the theme primary for every status.
                            Text(
                                text = pegCount.toString(),
                                color = MaterialTheme.colors.primary.copy(alpha = rewardsStatus.statusAlpha),
                                style = CBTypography.body00Heavy,
                            )
                            // The icon is aligned to the row's bottom and raised by 6dp of bottom
                            // padding so it lines up beside the larger number. Its content
                            // description reuses the caption string shown below.
                            Image(
                                painter = painterResource(id = com.solrivan.drawables.R.drawable.icon_peg),
                                contentDescription = stringResource(id = com.solrivan.strings.R.string.peg_balance),
                                modifier = Modifier
                                    .padding(
                                        start = 2.dp,
                                        end = 0.dp,
                                        bottom = 6.dp
                                    )
                                    .height(20.dp)
                                    .align(Alignment.Bottom)
                            )
                        }
                        // The caption uses LocalContentColor, so it takes the colour of the
                        // enclosing Surface, not the primary tint of the number.
                        Text(
                            text = stringResource(id = com.solrivan.strings.R.string.peg_balance),
                            color = LocalContentColor.current,
                            style = CBTypography.body3,
                        )
                    }
                }
            }
        }
    )
}

/**
 * By default the back button is shown, there is no title and the status is UNKNOWN. The peg count
 * is fixed at 100 in every preview.
 */
@Preview(widthDp = 411)
@Composable
private fun PreviewPegsTopBar(
    upEnabled: Boolean = true,
    title: String? = null,
    rewardsStatus: AccountStatus = AccountStatus.UNKNOWN
) {
    SolriVanTheme {
        // Setting contentColor here supplies LocalContentColor, which the title and caption read.
        Surface(
            contentColor = MaterialTheme.colors.primary
        ) {
            PegsTopBar(
                navigateUp = if (upEnabled) { {} } else null,
                pegCount = 100,
                rewardsStatus = rewardsStatus,
                title = title
            )
        }
    }
}

@Preview(widthDp = 411, backgroundColor = 0xFFFF0000)
@Composable
private fun PreviewPegsTopBarUpPaused() {
    // Only the status differs from the defaults, so this preview isolates how PAUSED changes the
    // number's alpha.
    PreviewPegsTopBar(
        rewardsStatus = AccountStatus.PAUSED
    )
}

@Preview(widthDp = 411, backgroundColor = 0xFFFF0000)
@Composable
private fun PreviewPegsTopBarUpEnabled() {
    // true is already the default, so this renders the same bar as the helper's defaults.
    PreviewPegsTopBar(
        upEnabled = true,
    )
}

@Preview(widthDp = 411, backgroundColor = 0xFFFF0000)
@Composable
private fun PreviewPegsTopBarWithTitle() {
    // The title is centred across the full bar width, not in the space left between the button and
    // the balance.
    PreviewPegsTopBar(
        title ="This is a Title"
    )
}

@Preview(widthDp = 411, backgroundColor = 0xFFFF0000)
@Composable
private fun PreviewPegsTopBarUpDisabled() {
    // Hiding the button does not widen the title area, because its 40dp start padding is fixed.
    PreviewPegsTopBar(
        upEnabled = false
    )
}
