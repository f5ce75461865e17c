/*
 * Builds the order confirmation screen: a scrollable column with a thank-you heading above a card
 * of order details. When `detail` is null, the card holds only the return-to-home link. Otherwise
 * `OrderConfirmationContent`, one line per order id and the email line are shown. The rewards
 * summary follows when the cart has reward points and the account is not PAUSED. The previews wrap
 * the screen in the app theme with fixed sample data.
 */
package com.solrivan.checkout.ui.confirm.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.checkout.OrderConfirmationContent
import com.solrivan.ui.composable.checkout.PegsRewardsDisplaySummaryContent
import com.solrivan.ui.composable.checkout.previewOrderConfirmationDetail
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.rememberAnnotatedLinks

/**
 * `navigate` goes only to `OrderConfirmationContent`, and `dismiss` is called only by the return
 * link. `onInfoClick` and `maxPegsText` are passed straight to the rewards summary.
 */
@Composable
internal fun CheckoutConfirmContent(
    detail: OrderConfirmationDetail?,
    navigate: (String) -> Unit,
    dismiss: () -> Unit,
    accountStatus: AccountStatus,
    maxPegsText: String?,
    modifier: Modifier = Modifier,
    onInfoClick: () -> Unit,
) {
    // Padding is applied after `verticalScroll`, so the margin sits inside the scrolled content
    // and scrolls with it rather than staying fixed around the viewport.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(Padding.margin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Thank You
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(id = R.string.thank_you_bang),
            color = MaterialTheme.colors.onPrimary,
            style = MaterialTheme.typography.h1,
            fontSize = 48.sp
        )

        Text(
            text = stringResource(id = R.string.we_on_it),
            color = MaterialTheme.colors.onPrimary,
            style = CBTypography.altH3
        )

        // Order Confirmation
        Card(
            modifier = Modifier
                .padding(top = 32.dp),
            shape = RoundedCornerShape(CornerRadius.large),
            backgroundColor = MaterialTheme.colors.surface,
            contentColor = MaterialTheme.colors.onSurface,
        ) {
            Column(
                modifier = Modifier
                    .padding(Padding.margin),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // With a null `detail`, this whole block is skipped, and so are the reward points
                // below, since they are read from the same object.
                detail?.let {
                    OrderConfirmationContent(
                        it,
                        navigate
                    )

                    Spacer(modifier = Modifier.height(Padding.margin))
                    // Writes one text line per order id, so an empty list adds nothing between the
                    // spacer and the email line.
                    it.orderIds.forEach { id ->
                        Text(
                            text = id.catalog.orderIdRes.let {
                                // This `it` is the string resource picked for the id's catalog,
                                // which shadows the outer `it` (the detail). The resource is
                                // formatted with that id's `orderId`.
                                stringResource(id = it, id.orderId)
                            },
                            style = CBTypography.body2Medium
                        )
                    }
                    // The vertical margin separates the email line from the order ids above and
                    // from the rewards summary below.
                    Text(
                        modifier = Modifier.padding(horizontal = 0.dp, vertical = Padding.margin),
                        text = stringResource(id = R.string.order_confirm_details_email, it.email),
                        style = CBTypography.body2Medium
                    )
                }

                // The summary needs both a non-null `detail` and non-null `cartRewardPoints`.
                // Within that, only PAUSED hides it, so UNKNOWN or any other status still shows
                // it.
                detail?.cartRewardPoints?.let {
                    if (accountStatus != AccountStatus.PAUSED) {
                        PegsRewardsDisplaySummaryContent(it, onInfoClick, maxPegsText)
                    }
                }

                // Always shown, even when `detail` is null. `rememberAnnotatedLinks` builds the
                // text from the resource, and a click on its link calls `dismiss`.
                Text(
                    text = rememberAnnotatedLinks(
                        stringRes = R.string.return_to_home_page_label,
                        onClick = { dismiss.invoke() }
                    ),
                    modifier = Modifier
                        .padding(30.dp)
                        .align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.body2.copy(
                        color = MaterialTheme.colors.primary,
                        textAlign = TextAlign.Center,
                    )
                )
            }
        }
    }
}

/**
 * The defaults use UNKNOWN status and an empty `maxPegsText`, so the rewards summary shows
 * whenever the sample detail carries reward points.
 */
@Composable
@Preview
private fun PreviewCheckoutConfirmContent(
    pegs: Int? = 12,
    accountStatus: AccountStatus? = AccountStatus.UNKNOWN,
    detail: OrderConfirmationDetail? = previewOrderConfirmationDetail()
) {
    SolriVanTheme {
        Surface(color = MaterialTheme.colors.background) {
            CheckoutConfirmContent(
                detail = detail,
                navigate = {},
                dismiss = {},
                accountStatus = accountStatus!!,
                modifier = Modifier.fillMaxWidth(),
                maxPegsText = "",
                onInfoClick = {}
            )
        }
    }
}

// No Pegs Preview
@Composable
@Preview(showBackground = true)
private fun PreviewCheckoutConfirmContentNoPegs() {
    // Keeps the default sample detail and UNKNOWN status and overrides only `pegs`.
    PreviewCheckoutConfirmContent(pegs = null)
}

// Paused Account Preview
@Composable
@Preview(showBackground = true)
private fun PreviewCheckoutConfirmContentPausedAccount() {
    // With PAUSED status, the order details still render but the rewards summary is left out.
    PreviewCheckoutConfirmContent(
        accountStatus = AccountStatus.PAUSED
    )
}
