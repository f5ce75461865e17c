/*
 * Draws the bottom ordering action bar, which starts a new order, resumes an existing cart, or
 * shows that online ordering is unavailable. The cart-summary overload turns a nullable
 * CartSummary into a click handler, a resume flag and an item count, then calls the flag-based
 * overload, which wraps the bar in a Surface filled with the theme background.
 * StartOrderCanvasButtonContent picks the layout: a wide start button, a resume button beside a
 * cart counter, or a disabled wide button. The onlineOrderingEnabled check comes first, so when it
 * is false the resume flag and item count have no effect.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.solrivan.services.model.cart.CartSummary
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.Padding

import java.util.Locale

@Composable
fun StartOrderCanvasButton(
    onClick: () -> Unit,
    onOpenCart: () -> Unit,
    modifier: Modifier = Modifier,
    resumeOrdering: Boolean = false,
    itemCount: Int = 0,
    enabled: Boolean = true,
    cornerRadius: Dp = 25.dp,
    content: @Composable BoxScope.() -> Unit = { },
    onlineOrderingEnabled: Boolean,
) {
    Surface(color = MaterialTheme.colors.background) {
        StartOrderCanvasButtonContent(
            onClick = onClick,
            onOpenCart = onOpenCart,
            modifier = modifier,
            resumeOrdering = resumeOrdering,
            itemCount = itemCount,
            enabled = enabled,
            cornerRadius = cornerRadius,
            content = content,
            onlineOrderingEnabled = onlineOrderingEnabled,
        )
    }
}

/**
 * A null cartSummary means no order is in progress, so onStart is used, resumeOrdering is false
 * and the count is 0. A summary with itemCount 3 sends clicks to onResume and shows 3 in the cart
 * counter.
 */
@Composable
fun StartOrderCanvasButton(
    onStart: () -> Unit,
    onResume: () -> Unit,
    onOpenCart: () -> Unit,
    cartSummary: CartSummary?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    cornerRadius: Dp = 25.dp,
    content: @Composable BoxScope.() -> Unit = { },
    onlineOrderingEnabled: Boolean = true
) {
    StartOrderCanvasButton(
        onClick = if (cartSummary != null) onResume else onStart,
        onOpenCart = onOpenCart,
        modifier = modifier,
        resumeOrdering = (cartSummary != null),
        itemCount = cartSummary?.itemCount ?: 0,
        enabled = enabled,
        cornerRadius = cornerRadius,
        content = content,
        onlineOrderingEnabled = onlineOrderingEnabled,
    )
}

@Composable
fun StartOrderCanvasButtonContent(
    onClick: () -> Unit,
    onOpenCart: () -> Unit,
    modifier: Modifier = Modifier,
    resumeOrdering: Boolean = false,
    itemCount: Int = 0,
    enabled: Boolean = true,
    cornerRadius: Dp = 25.dp,
    content: @Composable BoxScope.() -> Unit = { },
    onlineOrderingEnabled: Boolean,
) {
    // BoxWithConstraints lets the resume label size itself from the available width. Padding is
    // applied before fillMaxWidth, so that width excludes the side margins. zIndex 1 draws this
    // box above any siblings with a lower z-index in the same parent.
    BoxWithConstraints(
        modifier = modifier
            .padding(
                start = Padding.margin,
                end = Padding.margin,
                top = 22.dp,
                bottom = 32.dp,
            )
            .fillMaxWidth()
            .zIndex(1f)
    ) {
        if (onlineOrderingEnabled) {
            if (!resumeOrdering) {
                PrimaryButtonLarge(
                    text = stringResource(id = R.string.start_new_order),
                    onClick = onClick,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = enabled,
                    cornerRadius = cornerRadius,
                )
            } else {
                // SpaceBetween puts the resume button at the start of the row and the cart counter
                // at the end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    PrimaryButton(
                        contentDescription = stringResource(id = R.string.resume_ordering),
                        onClick = onClick,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .height(50.dp),
                        enabled = enabled,
                        cornerRadius = cornerRadius,
                    ) {
                        Box(contentAlignment = Alignment.TopStart) {
                            // Locale.ROOT makes the uppercasing the same whatever the device
                            // language. The label takes three fifths of the box's maximum width,
                            // so 360dp available gives 360 / 5 * 3 = 216dp, which leaves room for
                            // the cart counter.
                            Text(
                                text = stringResource(id = R.string.resume_ordering)
                                    .uppercase(Locale.ROOT),
                                modifier = Modifier
                                    .width(this@BoxWithConstraints.maxWidth / 5 * 3),
                                color = MaterialTheme.colors.onPrimary,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.h4,
                            )

                            // Caller content is drawn after the label in the same Box, so it sits
                            // on top of the text, anchored at the top-start corner.
                            content()
                        }
                    }

                    CartCountActionButton(
                        onClick = onOpenCart,
                        itemCount = itemCount,
                    )
                }
            }
        } else {
            // When ordering is off, the button is always disabled and its click does nothing, so
            // the caller's enabled and onClick values are ignored here.
            PrimaryButtonLarge(
                text = stringResource(id = R.string.online_ordering_not_available),
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                cornerRadius = cornerRadius,
            )
        }
    }
}

@PreviewLightDark
@Composable
fun PreviewStartOrderCanvasButton() {
    SolriVanTheme {

    }
}
