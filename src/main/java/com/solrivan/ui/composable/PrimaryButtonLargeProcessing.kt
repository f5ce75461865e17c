/*
 * Wraps PrimaryButtonLarge so that one inProgress flag both disables the button and draws a
 * spinner in its content area. The private functions below render it inside SolriVanTheme on the
 * theme background with fixed sample values.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solrivan.theme.SolriVanTheme

/**
 * contentDescription defaults to the visible text. inProgress takes over the enabled state, while
 * the other parameters pass through unchanged.
 */
@Composable
fun PrimaryButtonLargeProgress(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String = text,
    enabled: Boolean = true,
    cornerRadius: Dp = 25.dp,
    fillMaxWidth: Boolean = true,
    selectable: Boolean = false,
    selected: Boolean = false,
    textModifier: Modifier = Modifier,
    textStyle: TextStyle = MaterialTheme.typography.h3,
    inProgress: Boolean = false,
) {
    // enabled is sent as enabled && !inProgress, so enabled=true with inProgress=true yields a
    // disabled button; it is enabled only when enabled is true and inProgress is false.
    PrimaryButtonLarge(
        text = text,
        onClick = onClick,
        modifier = modifier,
        contentDescription = contentDescription,
        textModifier = textModifier,
        enabled = enabled && !inProgress,
        cornerRadius = cornerRadius,
        fillMaxWidth = fillMaxWidth,
        selectable = selectable,
        selected = selected,
        textStyle = textStyle,
        content = {
            if (inProgress) {
                // aspectRatio(1f) with fillMaxHeight makes the spinner a square sized by the
                // content height, inset 4dp and aligned to the centre of the end edge.
                CircularProgressIndicator(
                    modifier = Modifier
                        .aspectRatio(1f)
                        .padding(4.dp)
                        .fillMaxHeight()
                        .align(Alignment.CenterEnd),
                    color = MaterialTheme.colors.onPrimary
                )
            }
        }
    )
}

@Composable
private fun PreviewPrimaryButtonLargeProgress(
    enabled: Boolean = true,
    selectable: Boolean = false,
    selected: Boolean = false,
    inProgress: Boolean = false,
    text: String = "Push me!",
) {
    SolriVanTheme() {
        Box(modifier = Modifier
            .background(MaterialTheme.colors.background)
            .fillMaxWidth()) {
            // The no-op onClick is wrapped in remember, so the same lambda instance is reused
            // across recompositions.
            PrimaryButtonLargeProgress(
                text = text,
                onClick = remember { {} },
                modifier = Modifier.padding(16.dp),
                enabled = enabled,
                selectable = selectable,
                selected = selected,
                inProgress = inProgress
            )
        }
    }
}

/**
 * Shows the spinner state with every other argument left at its default.
 */
@Composable
private fun PreviewPrimaryButtonLargeInProgress() = PreviewPrimaryButtonLargeProgress(inProgress = true)
