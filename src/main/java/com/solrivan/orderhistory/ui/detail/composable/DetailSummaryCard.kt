/*
 * Renders an order's price breakdown as a rounded card: a header with the store name and total,
 * then rows for rewards, subtotal, tax and tip, a divider, and the total. Each amount is formatted
 * once into currency text and kept across recompositions until its source price field changes. Tip
 * and discount are nullable and reach their rows as null text.
 */
package com.solrivan.orderhistory.ui.detail.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.domain.entities.datetime.CbFormat
import com.solrivan.orderhistory.common.composable.OrderHistoryHeader
import com.solrivan.services.model.order.Order
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.preview.CbPreview
import com.solrivan.ui.composable.preview.LinenPreviewWrapper
import com.solrivan.ui.style.CornerRadius

@CbPreview
@Composable
private fun PreviewDetailSummaryCard() {
  LinenPreviewWrapper {
    DetailSummaryCard(order = CbDeliveryOrderSample.isFoxyWingsDelivered)
  }
}

/**
 * isLoyaltyLedger defaults to false, which hides the rewards row; the caller's modifier goes to
 * the card, which always fills the available width.
 */
@Composable
fun DetailSummaryCard(
    order: Order,
    isLoyaltyLedger: Boolean = false,
    modifier: Modifier = Modifier,
) {
  // Each remember is keyed on one price field, so a changed tip reformats only displayTip while
  // the other strings stay cached.
  val displayPrice = remember(order.price.total) { CbFormat.currencyFormat.format(order.price.total) }
  val displaySubtotal = remember(order.price.subtotal) { CbFormat.currencyFormat.format(order.price.subtotal) }
  val displayTax = remember(order.price.taxTotal) { CbFormat.currencyFormat.format(order.price.taxTotal) }
  // ?.let keeps the text null when the order has no tip or discount instead of formatting a
  // missing amount.
  val displayTip = remember(order.price.tip) { order.price.tip?.let { CbFormat.currencyFormat.format(it) } }
  val displayDiscount = remember(order.price.discount) { order.price.discount?.let { CbFormat.currencyFormat.format(it) } }

  val shape = RoundedCornerShape(CornerRadius.large)

  Card(
    modifier = modifier.fillMaxWidth(),
    shape = shape,
  ) {
    Column(
      modifier = Modifier.padding(start = 22.dp, top = 16.dp, end = 22.dp, bottom = 24.dp),
    ) {
      // The header and the final total row show the same formatted total. storeName is null
      // when the order has no location.
      OrderHistoryHeader(
        order = order,
        displayPrice = displayPrice,
        storeName = order.orderLocation?.storeName,
      )

      Spacer(Modifier.height(24.dp))

      // Only loyalty ledgers show the redeemed rewards row, and its price is the discount text,
      // which can still be null here.
      if (isLoyaltyLedger) {
        PriceRow(
          textResource = R.string.redeemed_rewards,
          textStyle = CBTypography.body1Bold,
          price = displayDiscount,
        )
      }

      PriceRow(
        textResource = R.string.subtotal,
        textStyle = MaterialTheme.typography.body1,
        price = displaySubtotal,
      )
      PriceRow(
        textResource = R.string.estimated_tax,
        textStyle = MaterialTheme.typography.body1,
        price = displayTax,
      )
      PriceRow(
        textResource = R.string.tip,
        textStyle = MaterialTheme.typography.body1,
        price = displayTip,
      )
      // Separates the itemized rows from the total row, with a gap above and below.
      Divider(
        modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
        color = MaterialTheme.colors.secondary,
      )
      PriceRow(
        textResource = R.string.total,
        textStyle = CBTypography.body0Heavy,
        price = displayPrice,
      )
    }
  }
}
