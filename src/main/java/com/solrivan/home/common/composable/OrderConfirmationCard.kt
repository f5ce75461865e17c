/*
 * Builds an order-confirmation card in Compose. It shows a centered thank-you heading, one
 * centered line per order id, the shared order-confirmation body and, when reward points are
 * given, a rewards summary. The card keeps no state of its own: it passes navigate to
 * OrderConfirmationContent, and passes onInfoClick and pegLimitText only to the rewards summary. A
 * preview wraps the card in the app theme with sample data.
 */
package com.solrivan.home.common.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.domain.entities.cart.OrderConfirmationDetail
import com.solrivan.domain.extension.orderIdRes
import com.solrivan.services.store.shoppingcart.model.CartRewardEarnStatus
import com.solrivan.services.store.shoppingcart.model.CartRewardPoints
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.checkout.OrderConfirmationContent
import com.solrivan.ui.composable.checkout.PegsRewardsDisplaySummaryContent
import com.solrivan.ui.composable.checkout.previewOrderConfirmationDetail
import com.solrivan.ui.style.CornerRadius

/**
 * The caller's modifier applies only to the outer Card, while the inner column pads itself by
 * 24dp. Because onInfoClick comes last, callers can pass it as a trailing lambda.
 */
@Composable
fun OrderConfirmationCard(
    detail: OrderConfirmationDetail,
    navigate: (String) -> Unit,
    pegLimitText: String,
    cartRewardPoints: CartRewardPoints?,
    modifier: Modifier = Modifier,
    onInfoClick: () -> Unit
) {
    // Background and content colors come from the theme's surface and onSurface, so the card
    // follows light or dark theme changes.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(CornerRadius.large),
        backgroundColor = MaterialTheme.colors.surface,
        contentColor = MaterialTheme.colors.onSurface,
    ) {
        Column (
            modifier = Modifier.padding(24.dp),
        ) {
            Text(
                text = stringResource(R.string.thank_you_bang),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.h1,
                fontSize = 40.sp,
            )
            // Each entry in detail.orderIds gives one text line, and an empty list gives none. The
            // string resource is picked per entry through its catalog's orderIdRes, with orderId
            // as the format argument.
            for (order in detail.orderIds) {
                Text(
                    text = stringResource(
                        order.catalog.orderIdRes,
                        order.orderId
                    ),
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .fillMaxWidth(),
                    style = CBTypography.body2Medium,
                    textAlign = TextAlign.Center
                )
            }
            OrderConfirmationContent(
                detail = detail,
                navigate = navigate
            )
            // When cartRewardPoints is null, the rewards section is left out entirely, so
            // pegLimitText and onInfoClick are never used.
            cartRewardPoints?.let {
                PegsRewardsDisplaySummaryContent(
                    cartRewardPoints = it,
                    onInfoClick = onInfoClick,
                    pegLimitText = pegLimitText
                )
            }
        }

    }
}


@Preview
@Composable
fun PreviewOrderConfirmationDetail(
    detail: OrderConfirmationDetail = previewOrderConfirmationDetail()
) {
   SolriVanTheme {
       Surface(
           color = MaterialTheme.colors.background
       ) {
           // The preview supplies 12 points with EARN_FULL status so the rewards section renders,
           // and the trailing {} is the onInfoClick handler.
           OrderConfirmationCard(
               detail = detail,
               navigate = {},
               pegLimitText = "",
               cartRewardPoints = CartRewardPoints(
                   cartPointsToBeEarned = 12,
                   earnStatus = CartRewardEarnStatus.EARN_FULL
               ),
               modifier = Modifier
                   .fillMaxWidth()
                   .padding(25.dp)
           ) {}
       }
   }
}
