/*
 * Renders one cart line for checkout as a column: a heading with the item name, then an optional
 * line of modifier text, then add-on text drawn by CartAddOnProductText. The caller's modifier is
 * applied only to the outer column.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.strings.R
import com.solrivan.ui.composable.cart.CartAddOnProductText

@Composable
fun CheckoutCartItem(cartItem: CartItemDetails, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A quantity above 1 formats the name and quantity through the checkout_item_with_quantity
        // string. A quantity of 1, 0 or below shows the bare name, so 3 gives the formatted string
        // and 1 gives just the name.
        val displayName = if (cartItem.quantity > 1) {
            stringResource(R.string.checkout_item_with_quantity, cartItem.name, cartItem.quantity)
        } else {
            cartItem.name
        }
        Text(
            text = displayName,
            color = MaterialTheme.colors.onPrimary,
            style = MaterialTheme.typography.h5
        )
        // A blank or whitespace-only summary adds no second line at all, rather than an empty
        // text.
        if (cartItem.modifierSummary.isNotBlank())
            Text(
                text = cartItem.modifierSummary,
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.body2
            )
        CartAddOnProductText(cartItem)
    }
}
