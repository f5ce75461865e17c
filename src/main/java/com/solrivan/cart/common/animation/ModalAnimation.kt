/*
 * Slides a sheet up from below and fades in a dim backdrop, both driven from an AnimationState.
 * Offset and alpha run on one shared transition, so they move together over 200 ms. They aim at
 * the visible values only while hasEntered is true and shouldExit is false.
 */
package com.solrivan.cart.common.animation

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp

@Composable
fun updateSheetModalAnimateInTransition(
    animationState: AnimationState,
): AnimateInTransition {
    val transition = updateTransition(
        targetState = animationState,
        label = "Modal-Sheet-Transition",
    )

    // The sheet starts and ends pushed down by the full window height.
    val maxOffset = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() }

    // Visible target is 0.dp; hasEntered=true with shouldExit=true gives maxOffset, so the sheet
    // slides back down.
    val offset = transition.animateDp(
        transitionSpec = { tween(200) },
        label = "Modal-Sheet-Vertical-Offset",
    ) { if (it.hasEntered && !it.shouldExit) 0.dp else maxOffset }

    val backgroundAlpha = transition.animateFloat(
        transitionSpec = { tween(200) },
        label = "Modal-Sheet-Background-Alpha",
    ) { if (it.hasEntered && !it.shouldExit) 0.5f else 0f }

    // Remembered per transition; the wrapped State objects update themselves, so callers read
    // current values without a new wrapper.
    return remember(transition) {
        AnimateInTransition(
            offset = offset,
            backgroundAlpha = backgroundAlpha,
        )
    }
}
