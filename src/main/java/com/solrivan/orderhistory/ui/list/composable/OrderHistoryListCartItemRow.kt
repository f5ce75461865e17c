/*
 * Renders a horizontal strip of product thumbnails for an order history entry, followed by a "plus
 * more" label when the cart holds more items than fit on screen. The number of thumbnails depends
 * on screen width, and the label text comes from that number and the cart size, cached across
 * recompositions.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.services.model.order.CartItem
import com.solrivan.strings.R
import com.solrivan.ui.style.CornerRadius

@Composable
fun OrderHistoryListCartItemRow(cartItems: List<CartItem>, modifier: Modifier = Modifier) {
    // Show up to the first three images on screens that are 390dp or wider, otherwise show 2
    val numberToShow = if (LocalConfiguration.current.screenWidthDp.dp >= 390.dp) 3 else 2
    // This call needs numberToShow already set, because the label counts the items left over after
    // it; a null result means every item fits and no label is drawn.
    val numberMore = rememberMore(cartItems, numberToShow)

    Row(
        horizontalArrangement = Arrangement.Absolute.spacedBy(5.dp),
        verticalAlignment = Alignment.Top,
        modifier = modifier,
    ) {
        // take returns the whole list when it is shorter than numberToShow, so a one-item cart
        // shows one image.
        cartItems.take(numberToShow).forEach { item ->
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.product.imageFileUrl)
                    .build(),
                contentDescription = item.product.displayName,
                modifier = Modifier
                    .height(56.dp)
                    .width(85.dp)
                    .clip(RoundedCornerShape(CornerRadius.small)),
                contentScale = ContentScale.Crop,
            )
        }

        numberMore?.let {
            Text(
                text = it,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.h5,
            )
        }
    }
}

@Composable
private fun rememberMore(cartItems: List<CartItem>, numberToShow: Int): String? {
    val resources = LocalContext.current.resources
    // For example, 5 items with 3 shown gives 2. The value is negative when fewer items exist, but
    // it is only used when the cart is larger.
    val numberMore = cartItems.size - numberToShow
    // The keys use the list size rather than the list, so a new list of the same length reuses the
    // cached string.
    return remember(resources, cartItems.size, numberToShow) {
        if (cartItems.size > numberToShow) {
            resources.getString(R.string.order_history_plus_more, numberMore)
        } else {
            null
        }
    }
}
