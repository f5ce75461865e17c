/*
 * Draws a transparent, flat top app bar for rewards screens, padded below the status bar, that
 * stacks up to three optional parts in one full-size Box: an up button at the start, a centred
 * single-line heading and a peg balance column at the end. Each part is drawn only when its
 * parameter is non-null, so callers pick the layout by which arguments they pass. The private
 * previews send fixed sample values through one shared helper to show the bar with and without the
 * up button, a title and a paused status.
 */
package com.solrivan.ui.composable.rewards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding

@Composable
fun PegsTopBar(
    navigateUp: (() -> Unit)? = null,
    dismiss: (() -> Unit)? = null,
    pegCount: Int? = null,
    rewardsStatus: AccountStatus,
    title: String? = null
) {
    TopAppBar(
        modifier = Modifier.statusBarsPadding(),
        backgroundColor = Color.Transparent,
        elevation = 0.dp,
        contentPadding = PaddingValues(horizontal = Padding.margin),
        content = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.CenterStart
            ) {
                // The button is drawn only when a callback exists, so passing null removes both
                // the icon and its touch target rather than showing a disabled button.
                if (navigateUp != null) {
                    IconButton(onClick = navigateUp) {
                        ComposableSingletonsPegsTopBar.`lambda$795066100`()
                    }
                }
                if (title != null) {
                    // The title shares the Box with both side parts, so 40 dp is reserved on each
                    // side, and a long title is cut to one line with an ellipsis instead of
                    // wrapping.
                    Text(
                        modifier = Modifier
                            .semantics { heading() }
                            .align(Alignment.Center)
                            .padding(start = 40.dp, end = 40.dp),
                        text = title,
                        style = MaterialTheme.typography.h4,
                        color = LocalContentColor.current,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                if (pegCount != null) {
                    // Make it a semantics container so that the merged tree
                    // only sees one element
                    Column(
                        modifier = Modifier
                            .semantics(mergeDescendants = true) {
                                // Because this column is a traversal group, accessibility focus
                                // moves through the balance and its label together before leaving
                                // the column.
                                isTraversalGroup = true
                            }
                            .align(Alignment.CenterEnd),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End
                    ) {
                        // The balance gets a higher zIndex than the label below it, so if the two
                        // overlap the balance is drawn on top.
                        PegBalance(pegCount, rewardsStatus, Modifier.zIndex(1f))
                        Text(
                            modifier = Modifier.zIndex(0f),
                            text = stringResource(id = R.string.peg_balance),
                            style = CBTypography.body3,
                            color = LocalContentColor.current
                        )
                    }
                }

            }
        }
    )
}

//region Previews
@Composable
private fun PreviewPegsTopBar(
    upEnabled: Boolean = true,
    title: String? = null,
    rewardsStatus: AccountStatus = AccountStatus.UNKNOWN
) = CbPreviewSurface {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // Every preview passes 12 pegs, so the balance column always shows, and upEnabled picks an
        // empty callback or null to cover both up-button cases.
        PegsTopBar(
            navigateUp = if (upEnabled) {
                {}
            } else {
                null
            },
            dismiss = {},
            pegCount = 12,
            rewardsStatus = rewardsStatus,
            title = title,
        )
    }
}

/**
 * Only the status changes here, and upEnabled falls back to true, so the up button still shows
 * next to a PAUSED balance.
 */
@Preview
@Composable
private fun PreviewPegsTopBarUpPaused() =
    PreviewPegsTopBar(rewardsStatus = AccountStatus.PAUSED)

/**
 * This passes the helper's default explicitly, so it draws the same bar as a call with no
 * arguments: up button shown, no title, UNKNOWN status.
 */
@Preview
@Composable
private fun PreviewPegsTopBarUpEnabled() = PreviewPegsTopBar(upEnabled = true)

@Preview
@Composable
private fun PreviewPegsTopBarWithTitle() = PreviewPegsTopBar(title = "This is a Title")

@Preview
@Composable
private fun PreviewPegsTopBarUpDisabled() = PreviewPegsTopBar(upEnabled = false)
//endregion
