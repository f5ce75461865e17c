/*
 * Renders one cart item as a full-width column: a cropped thumbnail loaded asynchronously from the
 * item's image URL sits beside its title and formatted price, followed by an optional modifier
 * summary and an optional divider. The caller passes isLast so that only rows after which another
 * item follows draw the trailing divider. Two previews render a sample item, the second overriding
 * hasOptions to false.
 */
package com.solrivan.orderhistory.ui.detail.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.color.Secondary
import com.solrivan.core.toPrice
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius

@Composable
fun OrderCartItem(
    cartItem: CartItemDetails,
    isLast: Boolean,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The quantity is folded into the title only when it is above one. For example, quantity 3
        // formats checkout_item_with_quantity with the name and 3, while quantity 1, zero or a
        // negative value shows the bare name.
        val itemTitle =
            if (cartItem.quantity > 1) {
                stringResource(
                    R.string.checkout_item_with_quantity,
                    cartItem.name,
                    cartItem.quantity
                )
            } else {
                cartItem.name
            }
        Row {
            // The image request is built with the current composition's Context. The fixed 150x90
            // dp size combined with Crop fills the whole frame and cuts off overflow, and the
            // rounded clip is applied to that sized box.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(cartItem.imageUrl)
                    .build(),
                contentDescription = cartItem.name,
                modifier = Modifier
                    .size(width = 150.dp, height = 90.dp)
                    .clip(RoundedCornerShape(CornerRadius.small)),
                contentScale = ContentScale.Crop,
            )
            Column(modifier = Modifier.padding(start = 8.dp)) {
                // The title is capped at two lines with an ellipsis, so a long name cannot grow
                // the text column past two lines.
                Text(
                    text = itemTitle,
                    style = MaterialTheme.typography.h5,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // The text comes from calling toPrice on priceAsDouble as given; no multiplication
                // by quantity happens here.
                Text(
                    text = cartItem.priceAsDouble.toPrice(),
                    modifier = Modifier.padding(end = 8.dp),
                    style = MaterialTheme.typography.body1,
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // An empty summary skips this Text entirely, so no blank line is reserved, though the 8 dp
        // Spacer above is still added.
        if (cartItem.modifierSummary.isNotEmpty()) {
            Text(
                text = cartItem.modifierSummary,
                lineHeight = 18.sp,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.body1,
            )
        }
        // The divider appears only when isLast is false, and its 19 dp top padding separates it
        // from the content above.
        if (!isLast) {
            Divider(
                modifier = Modifier.padding(top = 19.dp),
                color = Secondary.gray,
            )
        }
    }
}

/**
 * The sample has quantity 1, so the title renders as the bare name without the quantity string.
 */
@Preview
@Composable
private fun Preview_CartMenuItem(
    hasOptions: Boolean = true,
) {
    CbPreviewSurface {
        Box(
            modifier = Modifier.padding(5.dp)
        ) {
            OrderCartItem(
                cartItem = CartItemDetails(
                    cartLineId = "123",
                    storeProductId = "123",
                    name = "The Barrel Cheeseburger",
                    modifierSummary = "Well done temp, Chedder cheese, Baked Sweet Potato side, sm Lemondade",
                    priceAsDouble = 11.49,
                    quantity = 1,
                    hasOptions = hasOptions,
                    bonusRewardCount = 0,
                ),
                isLast = true,
            )
        }
    }
}

@Preview
@Composable
private fun Preview_CartMenuItemNoOptions() {
    // Delegates to the main preview with only hasOptions changed.
    Preview_CartMenuItem(hasOptions = false)
}
