/*
 * Renders one titled group of cart lines, and renders nothing when the list is empty. A header row
 * shows the group's localized name, the summed quantity of its items and an optional start-over
 * link. Each item is then drawn by CartMenuItem, with a divider after it. Whether an item shows as
 * in progress comes from checking its cartLineId against uiState.workingItems. Item events pass
 * through to dispatch.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.cart.common.state.CartUiState
import com.solrivan.color.Functional
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.strings.R
import com.solrivan.ui.style.Padding

/**
 * groupName is a string resource id resolved with stringResource. Passing null for onStartOver
 * hides the start-over link.
 */
@Composable
fun CartMenuItemGroup(
    groupName: Int,
    uiState: CartUiState,
    items: List<CartItemDetails>,
    dispatch: (CartUiEvent) -> Unit,
    onStartOver: (() -> Unit)?,
) {

    // An empty list emits no header, items or dividers.
    if (items.isNotEmpty()) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween places the title block at the start and the start-over link at the far
            // end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // This counts units, not lines: two items with quantities 2 and 3 give 5. The sum
                // is recomputed on each recomposition.
                var totalQuantity = 0
                items.forEach {
                    totalQuantity += it.quantity
                }

                Row(
                    modifier = Modifier.padding(
                        start = Padding.margin,
                        top = 18.dp
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(groupName),
                        style = MaterialTheme.typography.body1,
                        fontWeight = FontWeight.Black
                    )
                    // The cart_item_count string is formatted with the summed quantity as its
                    // argument.
                    Text(
                        text = stringResource(R.string.cart_item_count, totalQuantity),
                        modifier = Modifier.padding(start = 8.dp),
                        style = MaterialTheme.typography.body1
                    )
                }

                // The underlined link exists only when a callback is supplied, and tapping it
                // calls that callback directly.
                onStartOver?.let { startOver ->
                    Text(
                        text = stringResource(R.string.start_over),
                        modifier = Modifier
                            .padding(
                                top = 18.dp,
                                end = Padding.margin,
                            )
                            .clickable {
                                startOver.invoke()
                            },
                        color = Functional.Dark_Chambray,
                        style = MaterialTheme.typography.body2.copy(textDecoration = TextDecoration.Underline)
                    )
                }
            }
            // Each item gets its position in the list. inProgress is true only while its
            // cartLineId is contained in uiState.workingItems.
            items.forEachIndexed { index, cartItemDetails ->
                CartMenuItem(
                    cartItem = cartItemDetails,
                    inProgress = uiState.workingItems.contains(cartItemDetails.cartLineId),
                    index = index,
                    dispatch = dispatch
                )
                // The white Box fills the horizontal margins around the inset divider, so a
                // divider follows every item, including the last.
                Box(
                    modifier = Modifier.background(Color.White),
                    contentAlignment = Alignment.TopStart
                ) {
                    Divider(
                        modifier = Modifier.padding(horizontal = Padding.margin),
                        color = Color(0xFFDFDFDB)
                    )
                }
            }
        }
    }
}
