/*
 * Shows a full-width large button at the bottom of a screen that slides in from below when enabled
 * turns true and slides out upward when it turns false. When hidden, a zero-height box stands in
 * its place. Label, click handler and spinner state pass straight through to
 * PrimaryButtonLargeProgress.
 */
package com.solrivan.ui.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CbPreviewSurface

/**
 * A false enabled hides the button outright instead of greying it out. The default text comes from
 * the shared next string.
 */
@Composable
fun BottomNextButton(
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    inProgress: Boolean = false,
    text: String = stringResource(R.string.next)
) {
    Box(modifier.fillMaxWidth()) {
        // Only a change of enabled starts the slide; changes to inProgress or text redraw in place
        // without animating.
        AnimatedContent(
            targetState = enabled,
            transitionSpec = {
                slideInVertically { it } togetherWith slideOutVertically { -it }
            },
            label = "Next Button Popup",
        ) { show ->
            if (show) {
                // Next button
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    PrimaryButtonLargeProgress(
                        text = text,
                        onClick = onClick,
                        modifier = Modifier.padding(32.dp),
                        inProgress = inProgress,
                        fillMaxWidth = true,
                        textModifier = Modifier.padding(horizontal = 70.dp),
                    )
                }
            } else {
                // Zero height lets the bottom area collapse once the button has slid away.
                Box(Modifier
                    .fillMaxWidth()
                    .height(0.dp)
                )
            }
        }
    }

}

@Preview
@Composable
private fun PreviewNextButton() = CbPreviewSurface{
    // Previews only the shown state; the hidden state renders nothing visible.
    BottomNextButton(
        enabled = true,
        onClick = {},
    )
}
