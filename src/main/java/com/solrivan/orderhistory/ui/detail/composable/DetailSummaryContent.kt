/*
 * Renders an order's price breakdown. It shows a header with the store name and the formatted
 * total, then rows for the subtotal, the optional redeemed rewards, the estimated tax and the tip,
 * followed by a divider and a bold total row. Each amount is formatted with
 * CbFormat.currencyFormat inside remember, keyed on its raw price field, so formatting runs again
 * only when that field changes.
 */
package com.solrivan.orderhistory.ui.detail.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.domain.entities.datetime.CbFormat
import com.solrivan.orderhistory.common.composable.OrderHistoryHeader
import com.solrivan.orderhistory.common.composable.previewOrderHistory
import com.solrivan.services.model.order.Order
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.preview.CbPreviewSurface

@Composable
fun DetailSummaryContent(
    order: Order,
    isLoyaltyLedger: Boolean,
    modifier: Modifier = Modifier,
) {
    // Holds the formatted price.total, which is shown in both the header and the final Total row.
    val subtotal = remember(order.price.total) { CbFormat.currencyFormat.format(order.price.total) }
    // Holds the formatted price.subtotal, which is shown in the Subtotal row.
    val totalAmount =
        remember(order.price.subtotal) { CbFormat.currencyFormat.format(order.price.subtotal) }
    val taxAmount =
        remember(order.price.taxTotal) { CbFormat.currencyFormat.format(order.price.taxTotal) }
    // Tip and discount are nullable, so these values stay null when the order has none, and
    // nothing is formatted.
    val tipAmount = remember(order.price.tip) { order.price.tip?.let { CbFormat.currencyFormat.format(it) } }
    val discountAmount = remember(order.price.discount) { order.price.discount?.let { CbFormat.currencyFormat.format(it) } }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OrderHistoryHeader(
            order = order,
            displayPrice = subtotal,
            storeName = order.orderLocation?.storeName,
        )
        Spacer(modifier = Modifier.height(24.dp))
        PriceRow(
            textResource = R.string.subtotal,
            textStyle = MaterialTheme.typography.body2,
            price = totalAmount,
        )

        // The redeemed-rewards row appears only for loyalty-ledger orders and shows the discount
        // amount, which may be null.
        if (isLoyaltyLedger) {
            PriceRow(
                textResource = R.string.redeemed_rewards,
                textStyle = CBTypography.body2Bold,
                price = discountAmount,
            )
        }

        PriceRow(
            textResource = R.string.estimated_tax,
            textStyle = MaterialTheme.typography.body2,
            price = taxAmount,
        )

        PriceRow(
            textResource = R.string.tip,
            textStyle = MaterialTheme.typography.body2,
            price = tipAmount,
        )

        Divider(modifier = Modifier.padding(top = 16.dp, bottom = 4.dp))

        PriceRow(
            textResource = R.string.total,
            textStyle = CBTypography.body2Bold,
            price = subtotal,
        )
    }
}

@Preview
@Composable
private fun PreviewDetailSummaryCard() {
    CbPreviewSurface {
        // Renders the first sample order without the loyalty row, so previewOrderHistory must not
        // be empty.
        DetailSummaryContent(
            order = previewOrderHistory[0],
            isLoyaltyLedger = false,
        )
    }
}
