/*
 * Renders a banner that shows the store location on the left and, on the right, a line saying how
 * and when the order will be fulfilled. OrderBanner turns orderMode into a localized label. For
 * ASAP orders it adds a lead-time estimate built by rememberAsapTime; for any other mode it adds a
 * date and time. When navigateToChangeOrder is given, that right-hand text is underlined and the
 * callback is passed to optionalClickable. The private previews call OrderBanner with fixed sample
 * data across the pickup time modes and order modes.
 */
package com.solrivan.ui.composable

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.domain.entities.datetime.TimePickerValue
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.optionalClickable

/**
 * Only PickupTimeMode.ASAP reads the lead-time bounds. Every other pickupTimeMode, including null,
 * takes the scheduled branch and reads pickupDate and pickupTime instead.
 */
@Composable
fun OrderBanner(
    storeLocationName: String,
    storeLocationAddress: String?,
    orderMode: OrderMode,
    pickupTimeMode: PickupTimeMode?,
    pickupDate: String?,
    pickupTime: String?,
    leadTimeMinutesMin: Int?,
    leadTimeMinutesMax: Int?,
    navigateToChangeOrder: (() -> Unit)? = null,
) {
    // animateContentSize animates height changes, such as an address line appearing or the order
    // text wrapping differently.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.onPrimary)
                .sizeIn(minHeight = 56.dp)
                .padding(horizontal = Padding.margin, vertical = 8.dp),
        ) {
            // weight(1f) gives the location column all width left over, so the order text after it
            // keeps its own width at the row's end.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 8.dp)
                    .weight(1f),
            ) {
                Text(
                    text = storeLocationName,
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 11.sp,
                    style = CBTypography.body1Bold,
                )
                // The store name is always drawn; the address line is left out entirely when the
                // address is null.
                storeLocationAddress?.let { address ->
                    Text(
                        text = address,
                        color = Color.White,
                        fontSize = 13.sp,
                        style = CBTypography.body1Bold,
                    )
                }
            }
            // This when is used as a value and has no else, so a new OrderMode value will not
            // compile until it is mapped to a label here.
            val orderModeStringResId = when (orderMode) {
                OrderMode.DELIVERY -> R.string.order_mode_delivery
                OrderMode.PICKUP -> R.string.pickup
                OrderMode.CURBSIDE -> R.string.order_mode_curbside
            }
            val prettyOrderMode = stringResource(orderModeStringResId)

            // The ASAP branch shows an estimate; everything else shows a scheduled time, or just
            // the mode label if no time is known.
            when (pickupTimeMode) {
                PickupTimeMode.ASAP -> {
                    val asapStringValue = rememberAsapTime(
                        text = prettyOrderMode,
                        min = leadTimeMinutesMin,
                        max = leadTimeMinutesMax,
                    )

                    // The underline marks the text as tappable and appears only when a
                    // change-order callback exists; the scheduled branch repeats the same rule.
                    val textStyle = when {
                        navigateToChangeOrder != null -> MaterialTheme.typography.body1.copy(
                            textDecoration = TextDecoration.Underline,
                        )
                        else -> MaterialTheme.typography.body1
                    }

                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .optionalClickable(navigateToChangeOrder),
                        text = asapStringValue,
                        color = MaterialTheme.colors.onSecondary,
                        textAlign = TextAlign.Center,
                        style = textStyle,
                    )
                }

                else -> {
                    // Date and time are joined only when both are present. With only a date,
                    // pickupTime is null, so the date is dropped; with only a time, the bare time
                    // is used.
                    val prettyTime = if (pickupDate != null && pickupTime != null) {
                        stringResource(
                            R.string.date_at_time,
                            pickupDate,
                            pickupTime,
                        )
                    } else {
                        pickupTime
                    }

                    // With pickupTime "12:00 PM" and no date this renders the mode label, a space,
                    // then "12:00 PM"; with no time at all only the label is shown.
                    val stringToRender = if (prettyTime != null) "$prettyOrderMode $prettyTime" else prettyOrderMode

                    val textStyle = when {
                        navigateToChangeOrder != null -> MaterialTheme.typography.body1.copy(
                            textDecoration = TextDecoration.Underline,
                        )
                        else -> MaterialTheme.typography.body1
                    }

                    // Unlike the ASAP text, this text gets 8.dp horizontal padding.
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(horizontal = 8.dp)
                            .optionalClickable(navigateToChangeOrder),
                        text = stringToRender,
                        color = MaterialTheme.colors.onSecondary,
                        textAlign = TextAlign.Center,
                        style = textStyle,
                    )
                }
            }
        }
    }
}

/**
 * Builds the ASAP label and caches it with remember, keyed on resources, text, min and max, so the
 * string is rebuilt only when one of them changes. Both bounds must be non-null to use the
 * estimate format, e.g. min 20 and max 25 go in as the second and third format arguments. If
 * either bound is null, the simpler format with only the mode label is used.
 */
@Composable
private fun rememberAsapTime(
    text: String,
    min: Int?,
    max: Int?,
): String {
    // Reading resources here and using them as a remember key means the cached string is rebuilt
    // when a different Resources instance is provided.
    val resources = LocalContext.current.resources

    return remember(resources, text, min, max) {
        val result = when {
            min != null && max != null -> {
                resources.getString(
                    R.string.cart_mode_asap_estimate,
                    text,
                    min,
                    max,
                )
            }
            else -> {
                resources.getString(
                    R.string.cart_mode_asap,
                    text,
                )
            }
        }

        result
    }
}

/**
 * Passes a change-order callback, so the order text is shown underlined and is handed to
 * optionalClickable; lead times are 25 to 30 minutes.
 */
@CBPreview
@Composable
private fun Preview_OrderBanner_PickupTimeSelector(
    mode: PickupTimeMode? = PickupTimeMode.ADVANCE,
    pickupDate: String? = null,
    orderMode: OrderMode = OrderMode.PICKUP,
) {
    SolriVanTheme {
        OrderBanner(
            storeLocationName = "Springfield (Riverside)",
            storeLocationAddress = "1234 Very long address boulevard",
            orderMode = orderMode,
            pickupTimeMode = mode,
            pickupDate = pickupDate,
            pickupTime = "12:00 PM",
            leadTimeMinutesMin = 25,
            leadTimeMinutesMax = 30,
            navigateToChangeOrder = {},
        )
    }
}

/**
 * Gives no change-order callback, so the order text is plain; the other previews vary only mode,
 * date and order mode through this one.
 */
@CBPreview
@Composable
private fun Preview_OrderBanner(
    mode: PickupTimeMode? = PickupTimeMode.ADVANCE,
    availableTimes: List<TimePickerValue.Time> = emptyList(),
    pickupDate: String? = null,
    orderMode: OrderMode = OrderMode.PICKUP,
) {
    SolriVanTheme {
        OrderBanner(
            storeLocationName = "Springfield (Riverside)",
            storeLocationAddress = "1234 Very long address boulevard",
            orderMode = orderMode,
            pickupTimeMode = mode,
            pickupDate = pickupDate,
            pickupTime = "12:00 PM",
            leadTimeMinutesMin = 20,
            leadTimeMinutesMax = 25,
        )
    }
}

/**
 * With the default ADVANCE mode, a date and the fixed "12:00 PM" time, this takes the date_at_time
 * path.
 */
@CBPreview
@Composable
private fun Preview_OrderBanner_Date() {
    Preview_OrderBanner(
        pickupDate = "Nov 29, 2022",
    )
}

@CBPreview
@Composable
private fun Preview_OrderBanner_ASAP() {
    // Uses the estimate format, since both lead-time bounds (20 and 25) are set.
    Preview_OrderBanner(
        mode = PickupTimeMode.ASAP,
    )
}

@CBPreview
@Composable
private fun Preview_OrderBanner_Curbside_ASAP() {
    // Same ASAP estimate, with the curbside label.
    Preview_OrderBanner(
        mode = PickupTimeMode.ASAP,
        orderMode = OrderMode.CURBSIDE,
    )
}

@CBPreview
@Composable
private fun Preview_OrderBanner_Delivery_ASAP() {
    // Same ASAP estimate, with the delivery label.
    Preview_OrderBanner(
        mode = PickupTimeMode.ASAP,
        orderMode = OrderMode.DELIVERY,
    )
}
