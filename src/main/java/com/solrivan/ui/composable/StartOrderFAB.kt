/*
 * Renders an extended floating action button that either starts a new order or resumes one in
 * progress. The first overload picks a primary or inactive background from `enabled` and shows an
 * uppercased start or resume label. It also wraps `onClick` so taps do nothing while disabled. The
 * second overload decides from a cart summary. With no cart, it shows the start button wired to
 * `onStart`; with a cart and a resume callback, it shows the resume label wired to `onResume`. A
 * preview renders the default start state inside the app theme.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.solrivan.color.Button
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.CornerRadius

/**
 *  Call-out to begin an order. Also offers option to [resumeOrdering] an order underway.
 **/
@Composable
fun StartOrderFAB(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    resumeOrdering: Boolean = false,
    enabled: Boolean = true,
    cornerRadius: Dp = CornerRadius.large
) {
    val background = when(enabled) {
        true -> Button.Primary.normal
        false -> Button.Primary.inactive
    }
    val content = MaterialTheme.colors.onPrimary
    val shape = RoundedCornerShape(cornerRadius)
    // Keyed on `onClick` and `enabled`, so the wrapper is rebuilt when either changes; the button
    // stays clickable, and this guard is what makes a disabled button inert.
    val onClickCallback = remember(onClick, enabled) {
        {
            if (enabled) {
                onClick()
            }
        }
    }
    ExtendedFloatingActionButton(
        text = { Text(
            text = when(resumeOrdering) {
                true -> stringResource(R.string.resume_order).uppercase()
                false -> stringResource(R.string.start_new_order).uppercase()
            },
            style = MaterialTheme.typography.h4,
            textAlign = TextAlign.Center
        ) },
        onClick = onClickCallback,
        modifier = modifier,
        shape = shape,
        backgroundColor = background,
        contentColor = content
    )
}

@Composable
fun StartOrderFAB(
    onStart: () -> Unit,
    onResume: (() -> Unit)?,
    cartSummary: CartSummary?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    cornerRadius: Dp = 25.dp
) {
    // Nothing is shown when there is a cart to resume but no resume callback
    when {
        cartSummary == null || onResume != null -> {
            val callback = when {
                cartSummary != null -> onResume ?: remember { {} }
                else -> onStart
            }
            // `resumeOrdering` follows cart presence, so any non-null cart shows the resume label,
            // while this overload's corner radius defaults to 25.dp instead of
            // `CornerRadius.large`.
            StartOrderFAB(
                callback,
                modifier = modifier,
                resumeOrdering = cartSummary != null,
                enabled = enabled,
                cornerRadius = cornerRadius
            )
        }
    }
}

@ThemePreview
@Composable
fun PreviewStartOrderFAB() {
    SolriVanTheme {
        // Uses every default: start label, enabled, large corners.
        StartOrderFAB({})
    }
}
