/*
 * Shows an edit footer that, while enabled is true, slides in a card holding a leave-waitlist link
 * and a primary save button with a progress state. When enabled turns false the card slides out
 * and nothing takes its place. Callers supply both click handlers and the button label, which
 * defaults to the "next" string.
 */
package com.solrivan.waitlist.partyinfo.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.popup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.color.Functional
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLargeProgress
import com.solrivan.ui.composable.preview.CbPreviewSurface

@Composable
fun WaitlistEditFooter(
    enabled: Boolean,
    onSaveEditClick: () -> Unit,
    onLeaveWaitlistClick: () -> Unit,
    modifier: Modifier = Modifier,
    inProgress: Boolean = false,
    text: String = stringResource(id = R.string.next),
) {
    Box(
        modifier = modifier.fillMaxWidth()
    ) {
        // The transition spec is used for both directions: new content rises from one full height
        // below, while old content exits upward by its own height. For a 120px card, showing it
        // starts it 120px low, and hiding it moves it up 120px as the empty state rises in.
        AnimatedContent(
            targetState = enabled,
            label = "EditFooter",
            transitionSpec = {
                slideInVertically(
                    initialOffsetY = { fullHeight -> fullHeight },
                ).togetherWith(
                    slideOutVertically(
                        targetOffsetY = { fullHeight -> -fullHeight })
                )
            }) { state ->
            if (state) {
                // Marking the card with popup semantics lets accessibility services treat it as a
                // popup.
                Card(
                    modifier = Modifier.semantics { popup() },
                    shape = MaterialTheme.shapes.large,
                    backgroundColor = MaterialTheme.colors.surface,
                    elevation = 2.dp
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {

                        // Padding comes before clickable, so the 30dp start gap is not part of the
                        // tap target for leaving the waitlist.
                        Text(
                            text = stringResource(R.string.waitlist_leave),
                            modifier = Modifier
                                .padding(start = 30.dp)
                                .clickable { onLeaveWaitlistClick.invoke() },
                            color = Functional.Link,
                            fontSize = 19.sp,
                            textDecoration = TextDecoration.Underline,
                            style = MaterialTheme.typography.h1
                        )

                        // The 32dp padding on every side spaces the button away from the card
                        // edges and the link. Click and progress state are forwarded unchanged.
                        PrimaryButtonLargeProgress(
                            text = text,
                            modifier = Modifier.padding(32.dp),
                            onClick = onSaveEditClick,
                            inProgress = inProgress
                        )
                    }
                }
            }
        }
    }
}

@PhoneAndTabletPreviews
@Composable
private fun PreviewWaitlistEditFooter() {
    CbPreviewSurface {
        // Enabled is true so the preview shows the card rather than the empty hidden state.
        WaitlistEditFooter(
            enabled = true,
            onSaveEditClick = { },
            onLeaveWaitlistClick = { },
        )
    }
}
