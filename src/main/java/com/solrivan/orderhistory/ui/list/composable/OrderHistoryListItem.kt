/*
 * Shows one order as a white, rounded, clickable card. The card holds a header with the order's
 * total formatted as currency, and below it a row of the order's cart items. Tapping the card
 * passes the order's id to onClick, so the caller decides what to open. A private preview renders
 * the card with sample data.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.datetime.CbFormat
import com.solrivan.orderhistory.common.composable.OrderHistoryHeader
import com.solrivan.services.model.order.Order
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OrderHistoryListItem(
    order: Order,
    onClick: (id: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Both the header and the cart row use this horizontal inset, so their left edges line up
    // inside the card.
    val contentPadding = 22.dp
    val shape = RoundedCornerShape(CornerRadius.large)

    Card(
        onClick = { onClick(order.id) },
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        backgroundColor = Color.White
    ) {
        Column(
            modifier = Modifier.padding(vertical = Padding.margin),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Keyed on the total, so the currency formatting runs again only when the total
            // changes, not on every recomposition.
            val text = remember(order.price.total) { CbFormat.currencyFormat.format(order.price.total) }

            OrderHistoryHeader(
                order = order,
                modifier = Modifier.padding(horizontal = contentPadding),
                displayPrice = text)

            // The extra 19.dp of vertical padding is the gap between the header and the cart
            // items.
            OrderHistoryListCartItemRow(
                cartItems = order.cartItems,
                modifier = Modifier.padding(horizontal = contentPadding, vertical = 19.dp)
            )
        }
    }
}

@Composable
@CbDevicePreview
private fun PreviewOrderHistoryListItem() {
    CbPreviewSurface {
        // This indexes Dummy.orderData at 2, so that list must hold at least three orders or the
        // preview fails.
        OrderHistoryListItem(
            order = Dummy.orderData[2],
            onClick = {}
        )
    }

}
