/*
 * Renders an order header as up to three Text elements: the order date, a line that joins an
 * optional price with the order number, and an optional store name. The Order-based overload
 * formats the order's date, substitutes empty strings for a missing date or number, and then calls
 * the string-based overload. The two previews exercise each entry point inside a card wrapper.
 */
package com.solrivan.orderhistory.common.composable

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.solrivan.domain.entities.datetime.CbFormat
import com.solrivan.domain.entities.datetime.toDisplayOrderDate
import com.solrivan.services.model.order.Order
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.preview.ColumnCardPreviewWrapper

@Composable
fun OrderHistoryHeader(
    orderDate: String,
    displayPrice: String?,
    orderNumber: String,
    storeName: String?,
    modifier: Modifier = Modifier,
) {
    val resources = LocalContext.current.resources
    // The combined line is cached and rebuilt only when the price, order number or resources
    // change. With a price, it is the price, then the pipe divider resource, then the formatted
    // order number; without one, only the order number appears.
    val orderNumberText: String = remember(displayPrice, orderNumber, resources) {
        buildString {
            if (displayPrice != null) {
                append(displayPrice)
                append(resources.getString(R.string.pipe_divider))
            }
            append(resources.getString(R.string.order_number, orderNumber))
        }
    }
    // The same modifier is passed to every Text, so padding or sizing applies to each line
    // separately rather than to the group.
    Text(
        text = orderDate,
        modifier = modifier,
        style = MaterialTheme.typography.h4
    )
    Text(
        text = orderNumberText,
        modifier = modifier,
        style = MaterialTheme.typography.body2.copy(
            fontWeight = FontWeight.Medium
        )
    )
    // A null store name drops this line entirely, but an empty string still renders one.
    if (storeName != null) {
        Text(
            text = storeName,
            modifier = modifier,
            style = CBTypography.body2Bold
        )
    }
}

/**
 * The formatted date is remembered per orderDate, and a null formatted result becomes an empty
 * date line.
 */
@Composable
fun OrderHistoryHeader(
    order: Order,
    modifier: Modifier = Modifier,
    displayPrice: String? = null,
    storeName: String? = null
) = OrderHistoryHeader(
    orderDate = remember(order.orderDate) { order.orderDate.toDisplayOrderDate() }
        .orEmpty(),
    displayPrice = displayPrice,
    orderNumber = order.orderNumber.orEmpty(),
    storeName = storeName,
    modifier = modifier,
)

@Preview
@Composable
private fun PreviewOrderHistoryHeaderWithFields() {
    ColumnCardPreviewWrapper {
        OrderHistoryHeader(
            orderDate = "Sunday, January 24, 2022",
            displayPrice = "\$42.33",
            orderNumber = "123456789012345",
            storeName = "Springfield (Main St)",
        )
    }
}

@Preview
@Composable
private fun PreviewOrderHistoryHeaderWithOrder() {
    ColumnCardPreviewWrapper {
        val order = previewOrderHistory[0]
        val total = order.price.total
        // The total goes through the shared currency format and is cached per total value.
        val displayTotal: String = remember(total) {
            CbFormat.currencyFormat.format(order.price.total)
        }
        OrderHistoryHeader(
            order = order,
            displayPrice = displayTotal,
        )
    }
}
