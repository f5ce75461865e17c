/*
 * Animates a text label so that each new string slides up into place from below while the previous
 * one slides up and out, both fading.
 */
package com.solrivan.mealtime.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import com.solrivan.theme.SolriVanTheme

@Composable
fun Greeting(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The { it } offset starts the entering label a full height below, and { -it } moves the
    // leaving one a full height up; clip = false lets the motion show outside the changing bounds.
    AnimatedContent(
        targetState = text,
        transitionSpec = {
            slideInVertically { it } + fadeIn() togetherWith
                    slideOutVertically { -it } + fadeOut() using
                    SizeTransform(clip = false)
        },
        label = "Greeting",
        modifier = modifier,
    ) { DefaultSecondaryLabel(it) }
}

@PreviewScreenSizes
@Composable
fun PreviewGreetingLongName() {
    SolriVanTheme {
    }
}
