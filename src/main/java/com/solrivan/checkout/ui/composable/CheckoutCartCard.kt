/*
 * Draws a card that summarizes the cart from a CheckoutUiState: a heading with a view/hide toggle,
 * the item count with the subtotal, an optional redeemed-rewards line and an expandable list of
 * cart items. The composable holds no state of its own. Whether the list is open comes from
 * state.expandedCartList, and tapping the toggle only dispatches CheckoutEvent.ToggleCartList. The
 * caller must therefore feed back an updated state before the list opens or closes.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.color.Functional
import com.solrivan.color.Secondary
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.RewardSelectionState
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

/**
 * The cart card that displays the number of items in the cart and the total price of the cart.
 * It also has a button to view the cart.
 *
 * @param state The current state of the checkout.
 * @param dispatch The function to dispatch checkout events.
 */
@Composable
fun CheckoutCartCard(
    state: CheckoutUiState,
    dispatch: (CheckoutEvent) -> Unit
) {
    // The rewards line needs an explicit user choice: any other RewardSelectionState hides it,
    // even when redeemed rewards are nonzero.
    val rewardSelected = state.rewardSelectionState == RewardSelectionState.USER_SELECTED

    Card(
        modifier = Modifier
            .padding(horizontal = Padding.margin, vertical = 8.dp),
        shape = RoundedCornerShape(CornerRadius.large),
        elevation = 4.dp
    ) {
        // Section order is fixed top to bottom: heading, count and subtotal, rewards, then the
        // item list.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 1. The Heading Text.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The localized label is uppercased at runtime, so the resource itself can stay in
                // normal case.
                Text(
                    text = stringResource(id = R.string.cart).uppercase(),
                    modifier = Modifier.padding(top = 6.dp, bottom = 6.dp),
                    color = MaterialTheme.colors.onPrimary,
                    textAlign = TextAlign.Left,
                    style = MaterialTheme.typography.h3
                )

                // The label follows the state, showing "hide" while the list is expanded and
                // "view" while it is collapsed.
                Text(
                    text = if (state.expandedCartList) {
                        stringResource(id = R.string.hide)
                    } else {
                        stringResource(id = R.string.view)
                    },
                    modifier = Modifier.clickable {
                        // Nothing is flipped here; the text changes only when the dispatched event
                        // produces a new state with expandedCartList toggled.
                        dispatch(CheckoutEvent.ToggleCartList)
                    },
                    color = Functional.Dark_Chambray,
                    style = CBTypography.body1Underline
                )
            }

            // 2. The Total Price and each section or row below the heading.
            // Item Quantity Text.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The count goes through a format resource with state.itemCount as its
                    // argument, so the wording comes from the string resource.
                    Text(
                        text = stringResource(id = R.string.number_of_items, state.itemCount),
                        color = MaterialTheme.colors.onPrimary,
                        style = MaterialTheme.typography.body1
                    )

                    // The subtotal is an already formatted string, shown as is in bold beside the
                    // count.
                    Text(
                        text = state.cartPrices.subTotal,
                        modifier = Modifier
                            .padding(top = 2.dp, start = 2.dp),
                        color = MaterialTheme.colors.onPrimary,
                        style = CBTypography.body1Bold
                    )
                }
            }

            // 2. The Rewards Total that is applied.
            if (rewardSelected && state.cartPrices.redeemedRewards.substring(1).toDouble() != 0.0) {
                // The condition drops the first character of redeemedRewards and parses the rest,
                // so a string such as "$0.00" becomes 0.0 and hides this section, while "$3.50"
                // becomes 3.5 and shows it.
                Divider(
                    modifier = Modifier.padding(top = 12.dp, bottom = 4.dp)
                )
                // Prefixing "-" marks the amount as a deduction; "$3.50" is shown as "-$3.50".
                CheckoutRewardsRedeemedTotal(
                    totalRedeemed = "-" + state.cartPrices.redeemedRewards
                )
            }

            // 3. the list of the items in the cart, shown once the user clicks the
            // view button.
            if (state.expandedCartList && state.cartItems.isNotEmpty()) {
                // The list needs both an expanded state and at least one item; an expanded empty
                // cart adds no divider or list.
                Divider(
                    modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
                    color = Secondary.Linen
                )

                // The height is capped at 200dp, so a long cart scrolls inside the card instead of
                // stretching it.
                LazyColumn(
                    modifier = Modifier.heightIn(min = 0.dp, max = 200.dp)
                ) {
                    // Each row is keyed by the item's toString so rows keep their identity across
                    // recompositions; LazyColumn expects these keys to be unique.
                    items(
                        items = state.cartItems,
                        key = { cartMenuItem: CartItemDetails -> cartMenuItem.toString() }
                    ) { cartItem: CartItemDetails ->
                        CheckoutCartItem(
                            cartItem = cartItem,
                            modifier = Modifier
                                .padding(vertical = 8.dp)
                        )
                    }
                }
            }
        }
    }
}
