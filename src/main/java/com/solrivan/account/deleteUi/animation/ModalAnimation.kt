/*
 * Drives a modal sheet's slide and backdrop fade from an AnimationState. One Compose transition
 * animates both values over 200 ms, and each takes its shown value only while hasEntered is true
 * and shouldExit is false.
 */
package com.solrivan.account.deleteUi.animation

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
    val transition = updateTransition(
        animationState,
        "Modal-Sheet-Transition"
    )

    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    // The hidden position is one full screen height down, e.g. 800 dp on an 800 dp tall screen, so
    // the sheet sits off-screen.
    val offset = transition.animateDp(
        transitionSpec = { tween(durationMillis = 200) },
        label = "Modal-Sheet-Vertical-Offset",
        targetValueByState = { (hasEntered, shouldExit) ->
            if (hasEntered && !shouldExit) 0.dp else screenHeight
        }
    )

    val backgroundAlpha = transition.animateFloat(
        transitionSpec = { tween(durationMillis = 200) },
        label = "Modal-Sheet-Background-Alpha",
        targetValueByState = { (hasEntered, shouldExit) ->
            if (hasEntered && !shouldExit) .5f else 0f
        }
    )
    // Keeps one wrapper object across recompositions while the transition is unchanged, and its
    // State fields still report the current frame values.
    return remember(transition) {
        AnimateInTransition(offset, backgroundAlpha)
    }
}
