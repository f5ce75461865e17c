/*
 * Renders one tip option in the checkout tip selector as a Compose tab and reports taps upward
 * through the dispatch callback as an OnTipSelected event. Colors follow the option's selection
 * flag. While a tip is being applied, opacity drops and clicks are disabled. The preview functions
 * wrap the item in the app theme at a fixed size and turn an enabled flag into the opposite
 * isApplyingTip value.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.TipOptionDetail
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography

@Composable
internal fun CheckoutTipItem(
    option: TipOptionDetail,
    isApplyingTip: Boolean,
    dispatch: (CheckoutEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val isSelected = option.isSelected
    // While a tip is being applied, the unselected text and the border use the disabled alpha, and
    // so does the background.
    val disabledAlpha = if (isApplyingTip) ContentAlpha.disabled else ContentAlpha.high
    val baseBackgroundColor = if (isSelected) {
        MaterialTheme.colors.secondary
    } else {
        MaterialTheme.colors.surface
    }
    // Alpha is set on both background colors, so a selected tab also fades while a tip is being
    // applied.
    val backgroundColor = baseBackgroundColor.copy(
        alpha = disabledAlpha
    )
    // Selected text keeps full onSecondary alpha even while applying. Only unselected text fades.
    val contentColor = if (isSelected) {
        MaterialTheme.colors.onSecondary
    } else {
        MaterialTheme.colors.secondary.copy(
            alpha = disabledAlpha
        )
    }
    // A Percentage option formats its percentage into the tip_percent string. Every Custom option
    // shows the same "other" label.
    val title = when (option) {
        is TipOptionDetail.Percentage -> stringResource(R.string.tip_percent, option.percentage)
        is TipOptionDetail.Custom -> stringResource(R.string.other)
    }

    // Tapping an already selected percentage sends no event. A Custom option dispatches on every
    // tap, whether it is selected or not. Because enabled is !isApplyingTip, taps do nothing while
    // a tip is being applied.
    Tab(
        selected = isSelected,
        onClick = {
            if (!isSelected || option is TipOptionDetail.Custom) {
                dispatch(CheckoutEvent.OnTipSelected(option))
            }
        },
        modifier = modifier.background(backgroundColor),
        enabled = !isApplyingTip
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(0.dp)
                .fillMaxSize()
                .border(
                    width = 0.5.dp,
                    color = MaterialTheme.colors.secondary.copy(
                        alpha = disabledAlpha
                    ),
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(vertical = 14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    color = contentColor,
                    style = CBTypography.body1LargeBold
                )

                // The second line appears only when displayAmount has text other than whitespace.
                // The custom previews pass "", so they show only the title.
                if (option.displayAmount.isNotBlank()){
                   Text(
                       text = option.displayAmount,
                       color = contentColor,
                       style = MaterialTheme.typography.body2
                   )
                }
            }
        }
    }
}

@Composable
internal fun PreviewCheckoutTipItem(
    option: TipOptionDetail,
    enabled: Boolean = false,
) {
    // The theme is needed because CheckoutTipItem reads MaterialTheme colors and typography.
    SolriVanTheme {
        Surface(
            color = MaterialTheme.colors.surface,
            contentColor = MaterialTheme.colors.primary
        ) {
            Box {
                // enabled defaults to false, so isApplyingTip is true unless a caller passes
                // enabled = true. The custom previews never pass it and render faded and
                // unclickable.
                CheckoutTipItem(
                    option = option,
                    isApplyingTip = !enabled,
                    dispatch = {},
                    modifier = Modifier
                        .padding(16.dp)
                        .size(68.dp)
                )
            }
        }
    }
}

@Composable
@Preview(name = "Checkout Tip - Percent Item (20%)")
fun PreviewCheckoutTipPercentItem(
    selected: Boolean = false,
    enabled: Boolean = true,
) {
    // This shows a 20% option with the display amount "$4.98". enabled defaults to true here, so
    // the percent previews render clickable unless they override it.
    PreviewCheckoutTipItem(
        option = TipOptionDetail.Percentage(20, "$4.98", selected),
        enabled = enabled,
    )
}

@Composable
@Preview(name = "Checkout Tip - Percent Item (20%) - Selected")
fun PreviewCheckoutTipPercentItemSelected() {
    PreviewCheckoutTipPercentItem(selected = true)
}

@Composable
@Preview(name = "Checkout Tip - Percent Item (20%) - Disabled")
fun PreviewCheckoutTipPercentItemDisabled() {
    // Passing enabled = false reaches CheckoutTipItem as isApplyingTip = true.
    PreviewCheckoutTipPercentItem(enabled = false)
}

@Composable
@Preview(name = "Checkout Tip - Custom Item")
fun PreviewCheckoutTipCustomItem(
    selected: Boolean = false,
) {
    PreviewCheckoutTipItem(
        option = TipOptionDetail.Custom(null, "", selected),
    )
}

@Composable
@Preview(name = "Checkout Tip - Custom Item - Selected")
fun PreviewCheckoutTipCustomItemSelected() {
    // The option is built with selected = true, so the tab uses the secondary background and
    // onSecondary text.
    PreviewCheckoutTipCustomItem(selected = true)
}
