/*
 * Slides a modal sheet up from below the screen while fading in its backdrop, with both driven by
 * one transition on the given state over 200 ms.
 */
package com.solrivan.waitlist.common.animation

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

@Composable
fun updateSheetModalAnimateInTransition(
    animationState: AnimationState
): AnimateInTransition {
    val transition = updateTransition(animationState, label = "Modal-Sheet-Transition")

    val transitionSpecDuration = 200
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    val verticalOffset = transition.animateDp(
        transitionSpec = { tween(transitionSpecDuration) },
        label = "Modal-Sheet-Vertical-Offset",
        targetValueByState = {
            if (!it.hasEntered || it.shouldExit) screenHeight else 0.dp
        }
    )

    // The backdrop fades between clear and half opacity on the same timing.
    val backgroundAlpha = transition.animateFloat(
        transitionSpec = { tween(transitionSpecDuration) },
        label = "Modal-Sheet-Background-Alpha",
        targetValueByState = {
            if (!it.hasEntered || it.shouldExit) 0.0f else 0.5f
        }
    )

    // The holder keeps the two animated State objects, whose values update each frame, so it is
    // only rebuilt when the transition changes.
    return remember(transition) {
        AnimateInTransition(verticalOffset, backgroundAlpha)
    }
}
