/*
 * Shows a full-width footer in which a raised card holding a large primary button slides in when
 * `enabled` becomes true and slides out when it becomes false. `AnimatedContent` is keyed on
 * `enabled`. For a false target its content is empty, so only the empty box remains after the exit
 * animation. The caller keeps the click handler, label and `inProgress` flag, which go straight to
 * the button.
 */
package com.solrivan.waitlist.partyinfo.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.popup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLargeProgress
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding

@Composable
public fun WaitlistNextFooter(
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    inProgress: Boolean = false,
    text: String = stringResource(id = R.string.next),
) {
    Box(modifier = modifier.fillMaxWidth()) {
        AnimatedContent(
            targetState = enabled,
            transitionSpec = {
                slideInVertically {
                    // The lambda gets the content's full height, so new content enters from one
                    // height below and the leaving content exits one height upward (`-it`).
                    it
                } togetherWith slideOutVertically {
                    -it
                }
            },
            label = "NextButton",
        ) { targetEnabled ->
            if (targetEnabled) {
                // The popup semantics marks the card to accessibility services as a popup rather
                // than ordinary inline content.
                Card(
                    modifier = Modifier.semantics { popup() },
                    shape = MaterialTheme.shapes.large,
                    backgroundColor = MaterialTheme.colors.surface,
                    border = null,
                    elevation = 2.dp,
                ) {
                    PrimaryButtonLargeProgress(
                        text = text,
                        onClick = onClick,
                        modifier = Modifier.padding(all = Padding.margin * 2),
                        inProgress = inProgress,
                    )
                }
            }
        }
    }
}

@Composable
private fun PreviewNextButton() {
    // The preview passes `enabled = true` so the card is drawn; with false the preview would show
    // nothing.
    CbPreviewSurface {
        Box(contentAlignment = Alignment.Center) {
            WaitlistNextFooter(
                enabled = true,
                onClick = {},
            )
        }
    }
}
