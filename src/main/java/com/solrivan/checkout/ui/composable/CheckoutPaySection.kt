/*
 * Renders the checkout summary panel: price rows from state.cartPrices, a total row, order-check
 * and terms text, and one submit control. Optional rows appear only when the state calls for them.
 * Every user action leaves this code as a CheckoutEvent passed to dispatch, and nothing here
 * changes state. The submit control is a Google Pay button when googlePayIsSelected is true and a
 * place-order button otherwise; both use the same enabled rule and show progress while
 * isSubmitting is true.
 */
package com.solrivan.checkout.ui.composable

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.domain.util.GooglePayHelper
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.RewardSelectionState
import com.solrivan.ui.composable.PrimaryButtonLargeProgress
import com.solrivan.ui.util.rememberAnnotatedLinks
import com.google.pay.button.ButtonType
import com.google.pay.button.PayButton

@Composable
fun CheckoutPaySection(
    state: CheckoutUiState,
    dispatch: (event: CheckoutEvent) -> Unit,
    pegs: Int?,
) {
    // Redeemed rewards are listed only when the user chose them; any other selection state hides
    // the row even if an amount exists.
    val rewardsAreUserSelected = state.rewardSelectionState == RewardSelectionState.USER_SELECTED

    Column(
        modifier = Modifier
            .background(color = MaterialTheme.colors.surface)
            .fillMaxWidth()
            .then(
                if (pegs == null) {
                    Modifier.padding(horizontal = 42.dp, vertical = 34.dp)
                } else {
                    Modifier.padding(start = 42.dp, top = 34.dp, end = 42.dp)
                },
            ),
    ) {
        Column {
            CheckoutPriceLine(titleRes = R.string.subtotal, value = state.cartPrices.subTotal)
            CheckoutPriceLine(titleRes = R.string.promo, value = state.cartPrices.promoDiscount)
            // The amount is read by dropping its first character and parsing the rest. For
            // example, "$2.50" becomes 2.5 and the row shows, while "$0.00" becomes 0.0 and the
            // row is hidden.
            if (rewardsAreUserSelected && state.cartPrices.redeemedRewards.substring(1).toDouble() != 0.0) {
                CheckoutPriceLine(
                    titleRes = R.string.redeemed_rewards,
                    value = "-${state.cartPrices.redeemedRewards}",
                    style = CBTypography.body1Bold,
                )
            }
            // The delivery fee row is shown only for delivery orders, never for other order types,
            // whatever deliveryFee holds.
            if (state.isDelivery) {
                CheckoutPriceLine(titleRes = R.string.delivery_fee_label, value = state.cartPrices.deliveryFee)
            }
            CheckoutPriceLine(titleRes = R.string.estimated_tax, value = state.cartPrices.estimatedTax)
            CheckoutPriceLine(titleRes = R.string.tip, value = state.cartPrices.tip)
            // The gift card row appears only while the card is in the Applied display state; other
            // states hide it even if giftCardTotal is set.
            if (state.giftCardDisplayState is GiftCardDisplayState.Applied) {
                CheckoutPriceLine(titleRes = R.string.gift_card, value = state.cartPrices.giftCardTotal)
            }

            Divider(modifier = Modifier.padding(top = 6.dp), color = MaterialTheme.colors.onPrimary)
            // The total row is built here rather than through CheckoutPriceLine, so it is always
            // shown and uses the larger bold style.
            Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(
                    text = stringResource(id = R.string.total),
                    color = MaterialTheme.colors.onPrimary,
                    style = CBTypography.body1LargeBold,
                )
                Text(
                    text = state.cartPrices.total,
                    color = MaterialTheme.colors.onPrimary,
                    style = CBTypography.body1LargeBold,
                )
            }
        }
        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = stringResource(id = R.string.check_order_details),
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            color = MaterialTheme.colors.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h3,
        )
        // The terms text carries tappable links. Tapping one dispatches GoToTerms, so navigation
        // is left to whoever handles the event.
        val terms =
            rememberAnnotatedLinks(
                stringRes = R.string.agree_terms_and_conditions,
                onClick = { dispatch(CheckoutEvent.GoToTerms) },
            )

        Text(
            text = terms,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(bottom = 34.dp),
        )

        if (state.googlePayIsSelected) {
            // PayButton takes the allowed payment methods as a string, so the helper's result is
            // converted with toString on each recomposition.
            val allowedPaymentMethods = GooglePayHelper.allowedPaymentMethods("", "").toString()

            // The Box lets the spinner sit over the right end of the Pay button while submitting,
            // since PayButton is given no progress parameter here.
            Box {
                PayButton(
                    onClick = { dispatch(CheckoutEvent.GooglePayPressed) },
                    modifier = Modifier.fillMaxWidth(),
                    type = ButtonType.Pay,
                    enabled = !state.isDelivery || state.isDeliveryValid,
                    allowedPaymentMethods = allowedPaymentMethods,
                )

                if (state.isSubmitting) {
                    CircularProgressIndicator(
                        modifier =
                            Modifier
                                .padding(top = 4.dp, end = 8.dp, bottom = 4.dp)
                                .size(32.dp)
                                .align(Alignment.CenterEnd),
                        color = MaterialTheme.colors.onPrimary,
                    )
                }
            }
        } else {
            // This button follows the same enabled rule as the Pay button, and its progress comes
            // from the inProgress flag instead of an overlay.
            PrimaryButtonLargeProgress(
                text = stringResource(id = R.string.place_order),
                onClick = { dispatch(CheckoutEvent.PlaceOrder) },
                enabled = !state.isDelivery || state.isDeliveryValid,
                inProgress = state.isSubmitting,
            )
        }
    }
}

/**
 * Draws one label and amount row. A null value renders nothing, so callers can pass optional
 * amounts directly without their own checks. The style defaults to body1, and the redeemed rewards
 * row passes a bold one.
 */
@Composable
fun CheckoutPriceLine(
    @StringRes titleRes: Int,
    value: String?,
    style: TextStyle = MaterialTheme.typography.body1,
) {
    value?.let {
        Row(modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = stringResource(id = titleRes),
                color = MaterialTheme.colors.onPrimary,
                style = style,
            )
            Text(
                text = value,
                color = MaterialTheme.colors.onPrimary,
                style = style,
            )
        }
    }
}
