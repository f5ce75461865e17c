/*
 * Renders the cart's price breakdown and the checkout buttons beneath it. CheckoutContainer stacks
 * price rows drawn by CartPriceLine, then a divider and the total, then picks the button set by
 * whether the cart state carries a loyalty account. CartPriceLine draws nothing for a null value,
 * so optional prices need no checks at the call site. A null state is tolerated throughout and
 * falls back to the delivery, no-reward, signed-out layout.
 */
package com.solrivan.cart.ui.composable

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.cart.common.state.CartUiState
import com.solrivan.color.Functional
import com.solrivan.domain.entities.cart.CartFormattedPrices
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.RewardSelectionState
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.PrimaryButtonLargeProgress
import com.solrivan.ui.composable.SecondaryButtonLarge
import com.solrivan.ui.style.Padding

/**
 * The enabled flag applies to every button shown, while inProgress only reaches the signed-in
 * checkout button. Both the signed-in and guest paths call onCheckoutClick.
 */
@Composable
fun CheckoutContainer(
    state: CartUiState?,
    cartPrices: CartFormattedPrices,
    enabled: Boolean,
    inProgress: Boolean,
    onCheckoutClick: () -> Unit,
    onSignInClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(vertical = 30.dp)
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = Padding.margin)
                .fillMaxWidth()
        ) {
            CartPriceLine(R.string.subtotal, cartPrices.subTotal)
            CartPriceLine(R.string.promo, cartPrices.promoDiscount)
            // The reward row appears only when the user picked rewards and the amount is nonzero.
            // For example, "$2.50" becomes "2.50", parses to 2.5 and shows as "-$2.50", while
            // "$0.00" parses to 0.0 and hides the row.
            if (state?.rewardSelectionState == RewardSelectionState.USER_SELECTED) {
                val rRedeemed = cartPrices.redeemedRewards
                // skip the leading currency sign before parsing the amount
                if (rRedeemed.substring(1).toDouble() != 0.0) {
                    CartPriceLine(
                        R.string.redeemed_rewards,
                        "-$rRedeemed",
                        fontWeight = FontWeight.Black,
                        textColor = Functional.Dark_Carrot
                    )
                }
            }
            // A missing state or summary counts as DELIVERY, so the fee row shows unless the
            // summary names another order mode.
            if ((state?.cartSummary?.orderMode ?: OrderMode.DELIVERY) == OrderMode.DELIVERY) {
                CartPriceLine(R.string.delivery_fee_label, cartPrices.deliveryFee)
            }
            CartPriceLine(R.string.estimated_tax, cartPrices.estimatedTax)
            // The tip is the last row, so its trailing 7dp gap is dropped and the 12dp spacer
            // below sets the distance to the divider.
            CartPriceLine(R.string.tip, cartPrices.tip, spacer = false)
            Spacer(modifier = Modifier.height(12.dp))
            // This 1dp-high box filled with the theme's onPrimary colour acts as the divider line
            // above the total.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colors.onPrimary)
                    .height(1.dp)
            )
            Spacer(modifier = Modifier.height(11.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.total),
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.body2
                )
                // The total is drawn directly rather than through CartPriceLine, so it takes the
                // theme's body2 style in Black weight instead of the row defaults.
                Text(
                    text = cartPrices.totalBeforeGiftCard,
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.body2
                )
            }
            Spacer(modifier = Modifier.height(37.dp))
        }
        // A loyalty account marks a signed-in user, who gets a single checkout button with a
        // progress state. Anyone else gets a sign-in button plus a guest button.
        if (state?.loyaltyAccount != null) {
            Box(modifier = Modifier.padding(horizontal = Padding.margin)) {
                PrimaryButtonLargeProgress(
                    stringResource(R.string.checkout_now),
                    onCheckoutClick,
                    enabled = enabled,
                    inProgress = inProgress
                )
            }
        } else {
            Box(modifier = Modifier.padding(horizontal = Padding.margin)) {
                PrimaryButtonLarge(
                    stringResource(R.string.sign_in_and_checkout),
                    onClick = onSignInClick,
                    enabled = enabled
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            Box(modifier = Modifier.padding(horizontal = Padding.margin)) {
                // Guest checkout reuses onCheckoutClick, so the caller cannot tell it apart from a
                // signed-in checkout by the callback alone.
                SecondaryButtonLarge(
                    stringResource(R.string.continue_as_guest),
                    onCheckoutClick,
                    enabled = enabled,
                    textStyle = MaterialTheme.typography.h5
                )
            }
        }
    }
}

/**
 * Title and value share one colour, size and weight, so a highlighted row such as redeemed rewards
 * styles both sides. The default colour is read from the theme at each call.
 */
@Composable
fun CartPriceLine(
    titleRes: Int,
    value: String?,
    spacer: Boolean = true,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight = FontWeight.Light,
    textColor: Color = MaterialTheme.colors.onPrimary
) {
    // A null value skips the whole row, including its trailing spacer, so hidden rows leave no
    // gap.
    value?.let {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(titleRes),
                color = textColor,
                fontSize = fontSize,
                fontWeight = fontWeight,
                style = CBTypography.body2Medium
            )
            Text(
                text = value,
                color = textColor,
                fontSize = fontSize,
                fontWeight = fontWeight,
                style = CBTypography.body2Medium
            )
        }
        // The 7dp gap separates this row from the next one.
        if (spacer) {
            Spacer(modifier = Modifier.height(7.dp))
        }
    }
}

/**
 * The cart is previewed twice, in light mode and night mode, on the same grey background.
 */
@Preview(name = "Light Mode", showBackground = true, backgroundColor = 0xECECEC)
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = true,
    backgroundColor = 0xECECEC
)
@Composable
fun Preview_CheckoutContainer() {
    SolriVanTheme {
    }
}
