/*
 * Supplies Compose Modifier extensions for clicks, navigation, height limits and hardware-key
 * handling. Most of them apply their effect only when an argument or flag calls for it, and
 * otherwise return the receiver unchanged. onEnterKeyFocusDown builds on onEnterKey and moves
 * focus downward on each press.
 */
package com.solrivan.ui.util

import android.view.KeyEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.optionalClickable(onClick: (() -> Unit)?): Modifier {
    // A null callback leaves the modifier untouched, so the element gets no click handling or
    // click semantics.
    return onClick?.let { clickable(onClick = it) } ?: this
}

fun Modifier.clickBlock(
    onClick: () -> Unit = {}
) = composed {
    // Remembered so the same interaction source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // Disable ripple effect
    clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
}


fun Modifier.optionalNavigate(
    navigate: (path: String) -> Unit,
    target: String?,
): Modifier {
    // A null target adds neither the button role nor a click handler; otherwise each click passes
    // the captured path to navigate.
    return target?.let { path ->
        this
            .semantics {
                role = Role.Button
            }
            .clickable(
                onClick = { navigate(path) },
            )
    }
        ?: this
}

fun Modifier.optionalHeightIn(max: Dp): Modifier {
    // A zero or negative max skips the constraint, so 0.dp leaves the height unbounded.
    return if (max > 0.dp) heightIn(max = max) else this
}

fun Modifier.optional(enabled: Boolean, optionalApply: Modifier.() -> Modifier): Modifier {
    return if (enabled) this.optionalApply() else this
}

fun Modifier.onEnterKey(block: () -> Unit): Modifier {
    return onKeyEvent { keyEvent ->
        when (keyEvent.nativeKeyEvent.keyCode) {
            // Tab and the numpad Enter key are handled the same as Enter.
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_TAB, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                // The block runs only on key release, but returning true consumes both the down
                // and up events, so one press fires the block once.
                if (keyEvent.nativeKeyEvent.action == KeyEvent.ACTION_UP) block()
                true
            }

            else -> false
        }
    }
}

@Composable
fun Modifier.onEnterKeyFocusDown(): Modifier {
    // Reading this CompositionLocal requires a composable context, which is why this function is
    // marked Composable.
    val focusManager = LocalFocusManager.current
    return onEnterKey {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
