/*
 * Renders the order-confirmation summary inside a caller's Column, choosing its wording from the
 * order mode of an OrderConfirmationDetail. Delivery orders show the time and then the delivery
 * address. Every other mode shows a pickup line, the address and a tappable directions link.
 * Curbside orders also get an instructions block. Previews build their sample data with
 * previewOrderConfirmationDetail.
 */
package com.solrivan.ui.composable.checkout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.color.Functional
import com.solrivan.domain.entities.cart.OrderConfirmationDetail
import com.solrivan.domain.util.nameRes
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.model.CartRewardEarnStatus
import com.solrivan.services.store.shoppingcart.model.CartRewardPoints
import com.solrivan.services.store.shoppingcart.model.OrderConfirmationId
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.util.rememberTimeFormat

import java.time.LocalTime

import kotlin.collections.listOf

/**
 * Emits only Text children, so spacing between entries comes from per-Text padding rather than
 * from the parent Column. The navigate callback receives detail.directionsUri when the directions
 * link is tapped.
 */
@Composable
fun ColumnScope.OrderConfirmationContent(
    detail: OrderConfirmationDetail,
    navigate: (String) -> Unit
) {
    val timeFormat = rememberTimeFormat()
    // Keyed on both the formatter and detail.time, so the string is rebuilt when either changes
    // but not on every recomposition.
    val time = remember(timeFormat, detail.time) { timeFormat.format(detail.time) }
    // A null detail.day falls back to the localized "today" string, in this branch and in the
    // pickup branch.
    if (detail.orderMode == OrderMode.DELIVERY) {
        Text(
            modifier = Modifier.padding(bottom = 6.dp),
            text = stringResource(
                R.string.order_confirm_delivery_time,
                detail.day ?: stringResource(R.string.today),
                time
            ),
            style = MaterialTheme.typography.h6
        )
        Text(
            modifier = Modifier.padding(bottom = 2.dp),
            text = stringResource(R.string.order_confirm_delivery_to),
            style = MaterialTheme.typography.h6
        )
        Text(
            modifier = Modifier.padding(bottom = 16.dp),
            text = detail.address,
            style = CBTypography.body2Medium
        )
    } else {
        // The mode's own name resource fills the first format argument, so one pickup template
        // serves every non-delivery mode, curbside included.
        Text(
            modifier = Modifier.padding(bottom = 6.dp),
            text = stringResource(
                R.string.order_confirm_pickup_time,
                stringResource(detail.orderMode.nameRes),
                detail.day ?: stringResource(R.string.today),
                time
            ),
            style = MaterialTheme.typography.h6
        )
        Text(
            text = detail.address,
            style = CBTypography.body2Medium)
        // The link calls navigate with detail.directionsUri unchanged and does no checks on it.
        Text(
            modifier = Modifier
                .padding(top = 2.dp)
                .clickable { navigate(detail.directionsUri) },
            text = stringResource(R.string.order_confirm_directions),
            style = CBTypography.body2Underline,
            color = Functional.dark_Chambray
        )
    }
    // This is checked after the delivery/pickup branch, so a curbside order shows the full pickup
    // block first and then these instructions.
    if (detail.orderMode == OrderMode.CURBSIDE) {
        Text(
            modifier = Modifier.padding(top = 14.dp, bottom = 2.dp),
            text = stringResource(R.string.confirmation_curbside_instructions_title),
            style = MaterialTheme.typography.h6
        )
        Text(
            text = stringResource(R.string.confirmation_curbside_instructions_body),
            style = CBTypography.body2Medium,
        )
    }
}

/**
 * With the default detail the mode is CURBSIDE, day is null and time is 2:45. The output is the
 * "today" pickup line, the directions link and the curbside instructions.
 */
@Composable
@Preview
private fun PreviewOrderConfirmationContent(
    detail: OrderConfirmationDetail = previewOrderConfirmationDetail()
) {
    SolriVanTheme {
        Surface(color = MaterialTheme.colors.background) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(24.dp)
            ) {
                // The no-op lambda means tapping directions in the preview does nothing.
                OrderConfirmationContent(detail = detail) { }
            }
        }
    }
}

@Composable
@Preview
private fun PreviewOrderConfirmationContentDelivery() {
    // Only the mode changes, so this preview shows the delivery branch with the same address and
    // time.
    PreviewOrderConfirmationContent(detail = previewOrderConfirmationDetail().copy(
        orderMode = OrderMode.DELIVERY
    ))
}

/**
 * The reward-points default is 12 points with EARN_FULL. OrderConfirmationContent never reads it.
 */
fun previewOrderConfirmationDetail(
    cartRewardPoints: CartRewardPoints = CartRewardPoints(
        cartPointsToBeEarned = 12,
        earnStatus = CartRewardEarnStatus.EARN_FULL
    )
) = OrderConfirmationDetail(
    orderMode = OrderMode.CURBSIDE,
    orderIds = listOf(
        OrderConfirmationId(orderId = "7944794404", catalog = ProductCatalog.EAT_CATALOG),
        OrderConfirmationId(orderId = "7944794405", catalog = ProductCatalog.CATER_CATALOG)
    ),
    email = "customer@mail.example",
    address = "Sample Town (Riverside) \n" +
            "123 Sample Rd., Sample Town, ST",
    directionsUri = "",
    day = null,
    time = LocalTime.of(2, 45),
    cartRewardPoints = cartRewardPoints
)
