/*
 * Renders the bar at the bottom of a menu item screen that holds a single wide button for adding
 * the item to the order, or for updating it when editing. The overload that takes a
 * MenuItemUiState unpacks it and delegates to the explicit-parameter AddToOrderPane. That pane
 * works out whether the button is enabled and hands the flags to AddToOrderButton, which draws the
 * label, the price and an optional spinner. The previews call the pane with fixed prices and
 * flags.
 */
package com.solrivan.menu.itemdetail.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.solrivan.menu.itemdetail.common.state.MenuItemUiState
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButton
import com.solrivan.ui.style.Padding

@Composable
fun AddToOrderPane(
    addToCart: () -> Unit,
    goToCart: () -> Unit,
    isEditing: Boolean,
    displayPrice: String,
    isComplete: Boolean,
    cartCount: Int?,
    addToOrderInProgress: Boolean,
    modifier: Modifier = Modifier
) {
    // Right-to-left direction makes Arrangement.Start in the Row below pack its content from the
    // right edge.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(105.dp)
                .padding(horizontal = Padding.margin),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Restores left-to-right so the button's own label and price read in normal order
            // inside the right-to-left row.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                // The button is enabled only when the item is complete and a cart count exists.
                // For example, isComplete true with cartCount null gives a disabled button.
                AddToOrderButton(
                    addToCart,
                    isEditing,
                    isComplete && cartCount != null,
                    addToOrderInProgress,
                    displayPrice,
                    Modifier.fillMaxWidth()
                )
            }

        }
    }
}

@Composable
fun AddToOrderPane(
    addToCart: () -> Unit,
    goToCart: () -> Unit,
    itemState: MenuItemUiState,
    modifier: Modifier = Modifier
) {
    // A null cartSummary passes a null count, which leaves the button disabled.
    AddToOrderPane(
        addToCart,
        goToCart,
        itemState.isEditing,
        itemState.displayPrice,
        itemState.isComplete,
        itemState.cartSummary?.itemCount,
        itemState.addToOrderInProgress,
        modifier
    )
}

@Composable
fun AddToOrderButton(
    addToCart: () -> Unit,
    isEditing: Boolean,
    enabled: Boolean,
    inProgress: Boolean,
    displayPrice: String,
    modifier: Modifier = Modifier
) {
    // The label is chosen by isEditing, and the same string feeds both the visible text and the
    // content description.
    val addToOrderString =
        stringResource(id = if (isEditing) R.string.update else R.string.add_to_order)

    PrimaryButton(
        enabled = enabled,
        modifier = modifier.height(50.dp),
        onClick = addToCart,
        contentDescription = "${addToOrderString} $displayPrice",
        cornerRadius = 25.dp,
        contentPadding = PaddingValues(4.dp)
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The trailing space keeps the uppercased label apart from the price text that
                // follows it.
                Text(
                    "$addToOrderString ".uppercase(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h4
                )
                Text(displayPrice, textAlign = TextAlign.Center, style = CBTypography.body0)
            }
            // The spinner is drawn on top of the text row in the same Box, so the label stays
            // centred while loading. fillMaxHeight with aspectRatio(1f) makes it a square as tall
            // as the button content, aligned to the right end.
            if (inProgress) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .aspectRatio(1f)
                        .padding(4.dp)
                        .fillMaxHeight()
                        .align(Alignment.CenterEnd),
                    color = MaterialTheme.colors.onPrimary
                )
            }
        }
    }
}

@Preview(backgroundColor = 0x000000)
@Composable
fun PreviewAddToOrderPane(
    cartCount: Int? = null,
    inProgress: Boolean = false,
    isComplete: Boolean = false
) {
    // With the default arguments cartCount is null, so this preview shows the disabled button.
    SolriVanTheme {
        AddToOrderPane(
            { },
            { },
            false,
            "$999.99",
            isComplete,
            cartCount,
            inProgress
        )
    }
}

@Preview(backgroundColor = 0x000000)
@Composable
fun PreviewAddToOrderPaneWithCart() {
    // A cart count is present but the item is incomplete, so the button is still disabled.
    PreviewAddToOrderPane(cartCount = 99, inProgress = false, isComplete = false)
}

@Preview(backgroundColor = 0x000000)
@Composable
fun PreviewAddToOrderPaneComplete() {
    // Both conditions hold, so the button is enabled.
    PreviewAddToOrderPane(cartCount = 99, inProgress = false, isComplete = true)
}

@Preview(backgroundColor = 0x000000)
@Composable
fun PreviewAddToOrderPaneInProgress() {
    // The button is enabled and the progress spinner is shown.
    PreviewAddToOrderPane(cartCount = 99, inProgress = true, isComplete = true)
}
