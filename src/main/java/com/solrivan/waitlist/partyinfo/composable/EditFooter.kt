/*
 * Draws a full-width footer that, while isEditing is true, shows a half-transparent card holding a
 * tappable "leave waitlist" label and a primary button that can show progress. AnimatedContent
 * keys on isEditing and slides the card in or out. Taps go straight to the caller's callbacks, and
 * inProgress is passed through to the button unchanged.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.popup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLargeProgress
import com.solrivan.ui.composable.VeneerClean
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Shadow.primaryShadow

/**
 * The text default is resolved from a string resource during composition, so callers that pass
 * nothing get the "next" label on the button.
 */
@Composable
fun EditFooter(
    isEditing: Boolean,
    onSaveEditClick: () -> Unit,
    onLeaveWaitlistClick: () -> Unit,
    inProgress: Boolean = false,
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.next)
) {
    Box(modifier = modifier.fillMaxWidth()) {
        // The entering content starts one full height below and slides up. The leaving content
        // moves up by its own height. Hiding the footer therefore slides the card upward as it
        // goes.
        AnimatedContent(
            targetState = isEditing,
            transitionSpec = { slideInVertically { it } togetherWith slideOutVertically { -it } },
            label = "EditFooter"
        ) {
            // The false branch emits nothing, so when not editing the footer shows no content and
            // only the card's exit animation is seen.
            if (it) {
                // Only the top corners are rounded, and elevation is 0 dp, so the card casts no
                // shadow of its own. The popup semantics mark it as a popup for accessibility
                // services.
                Card(
                    modifier = Modifier.semantics { popup() },
                    shape = RoundedCornerShape(
                        topStart = CornerRadius.large,
                        topEnd = CornerRadius.large
                    ),
                    backgroundColor = MaterialTheme.colors.surface.copy(alpha = .5f),
                    elevation = 0.dp
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Padding comes before clickable, so the 30 dp start inset is outside the
                        // touch area.
                        VeneerClean(
                            text = stringResource(R.string.waitlist_leave),
                            modifier = Modifier
                                .padding(start = 30.dp)
                                .clickable { onLeaveWaitlistClick() },
                            fontSize = 19.sp
                        )
                        // Padding is applied outside primaryShadow, so the default 12 dp shadow is
                        // drawn inside the 32 dp margin around the button.
                        PrimaryButtonLargeProgress(
                            text = text,
                            onClick = onSaveEditClick,
                            modifier = Modifier
                                .padding(32.dp)
                                .primaryShadow(),
                            inProgress = inProgress
                        )
                    }
                }
            }
        }
    }
}
