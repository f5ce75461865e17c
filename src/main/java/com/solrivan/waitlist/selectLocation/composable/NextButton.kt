/*
 * Shows an action button inside a half-transparent card that slides in from below when shown and
 * slides out upward when hidden. NextButton keys an AnimatedContent on the visibility flag. The
 * shown branch hosts a primary button that can show progress, and the hidden branch is a
 * zero-height placeholder. A preview renders the visible state inside the app theme.
 */
package com.solrivan.waitlist.selectLocation.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.PrimaryButtonLargeProgress
import com.solrivan.ui.style.Shadow

/**
 * Next button that slides in and out vertically as [isVisible] changes.
 */

@Composable
fun NextButton(
    isVisible: Boolean,
    onClick: () -> Unit,
    inProgress: Boolean = false,
    modifier: Modifier = Modifier,
    text: String = stringResource(id = R.string.next)
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // On each change of isVisible, the old content slides out to minus its own height while
        // the new content slides in from plus its height. For example, a 120 px card enters
        // starting 120 px below and leaves ending 120 px above.
        AnimatedContent(
            targetState = isVisible,
            label = "NextButton",
            transitionSpec = {
                slideInVertically { it } togetherWith slideOutVertically { -it }
            }
        ) { shown ->
            if (shown) {
                // The card rounds only its top corners by 16 dp, has no elevation or border, and
                // is marked as a popup for accessibility.
                Card(
                    modifier = Modifier
                        .semantics { popup() },
                    shape = RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    ),
                    backgroundColor = MaterialTheme.colors.surface.copy(alpha = 0.5f),
                    elevation = 0.dp,
                    border = null
                ) {

                    // Padding comes before primaryShadow in the chain, so the shadow applies to
                    // the area inside the 32 dp inset.
                    val shadow = with(Shadow) { Modifier.padding(32.dp).primaryShadow() }

                    PrimaryButtonLargeProgress(
                        text = text,
                        onClick = onClick,
                        modifier = shadow,
                        inProgress = inProgress
                    )
                }
            } else {
                // When hidden, this zero-height box keeps the surrounding Box at no height.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(0.dp))
            }
        }
    }
}

@Composable
@Preview
private fun PreviewNextButton() {
    SolriVanTheme {
        // Only the required arguments are passed, so the preview uses the defaults: no progress
        // and the string-resource label.
        NextButton(
            isVisible = true,
            onClick = {}
        )
    }
}
