/*
 * Shows two lines of text for a cart item's add-on product, or nothing at all when the item has no
 * add-on. The first line is a meal label with the per-unit price, and the second gives the
 * add-on's name with its full line price. Both strings come from resources and are kept across
 * recompositions until a value they depend on changes.
 */
package com.solrivan.ui.composable.cart

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solrivan.core.toAdjustedPrice
import com.solrivan.core.toPrice
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.strings.R

@Composable
fun CartAddOnProductText(cartItem: CartItemDetails) {
    cartItem.addOnProductDetails?.let { addOnDetails ->
        val resources = LocalContext.current.resources
        // The per-unit price is the line cost divided by the cart quantity, so a line cost of 1000
        // at quantity 2 formats 500 through toAdjustedPrice.
        val takeHomeMealText = remember(
            addOnDetails.name,
            addOnDetails.lineCost,
            cartItem.quantity,
            resources
        ) {
            resources.getString(
                R.string.take_home_meal_label,
                (addOnDetails.lineCost / cartItem.quantity).toAdjustedPrice()
            )
        }
        // This uses the whole line cost through toPrice, not a per-unit share, so quantity is not
        // a key here.
        val takeHomeNamePriceText = remember(
            addOnDetails.name,
            addOnDetails.lineCost,
            resources
        ) {
            resources.getString(
                R.string.take_home_name_price,
                addOnDetails.name,
                addOnDetails.lineCost.toPrice()
            )
        }

        // The label is held to one line and cut off with an ellipsis when too long.
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = takeHomeMealText,
            style = MaterialTheme.typography.body2,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // The name and price may wrap to three lines, and anything beyond that is clipped without
        // an ellipsis.
        Text(
            text = takeHomeNamePriceText,
            style = MaterialTheme.typography.body2,
            overflow = TextOverflow.Clip,
            maxLines = 3
        )
    }
}
