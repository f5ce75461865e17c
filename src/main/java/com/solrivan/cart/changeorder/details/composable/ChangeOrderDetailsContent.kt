/*
 * Renders a scrollable change-order details screen from a ChangeOrderDetailsUiState: a location
 * section, an optional order-type section, a pickup-time card and a close button. Every value
 * shown is read from uiState. Tapping the order-type card or the pickup-time card hands that
 * destination's route string to navigate, and the close button calls dismiss, so the caller owns
 * both navigation and state updates.
 */
package com.solrivan.cart.changeorder.details.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.solrivan.cart.changeorder.details.state.ChangeOrderDetailsUiState
import com.solrivan.cart.destination.ChangeOrderTimeDestination
import com.solrivan.cart.destination.ChangeOrderTypeDestination
import com.solrivan.color.Primary
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.util.rememberFormattedTime
import com.solrivan.ui.composable.store.OrderTypeCard

/**
 * Stateless screen body whose lambdas are its only outputs. The caller must pass a new uiState to
 * change what is shown.
 */
@Composable
internal fun ChangeOrderDetailsContent(
    uiState: ChangeOrderDetailsUiState,
    navigate: (String) -> Unit,
    dismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 10.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Receives navigate as well, so the location section can start navigation on its own.
        ChangeOrderLocationSection(
            cartSummary = uiState.cartSummary,
            storeAddress = uiState.storeAddress,
            navigate = navigate,
            modifier = Modifier.padding(top = 10.dp)
        )

        Divider(
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .padding(top = 16.dp),
            color = Primary.RedOrange,
            thickness = 1.dp,
        )

        // The order-type heading and card appear only when storeService is non-null. The card is
        // always drawn as selected because it shows the service already chosen.
        uiState.storeService?.let { service ->
            Text(
                text = stringResource(id = R.string.select_order_type),
                style = MaterialTheme.typography.h4,
                modifier = Modifier
                    .padding(top = 8.dp, start = 12.dp)
            )
            // Tapping the card passes the order-type route to navigate rather than changing the
            // type here.
            OrderTypeCard(
                service,
                selected = true,
                modifier = Modifier
                    .padding(top = 26.dp)
                    .clickable { navigate(ChangeOrderTypeDestination.route()) }
            )
        }

        Text(
            text = stringResource(id = R.string.order_select_pickup_time),
            style = MaterialTheme.typography.h4,
            modifier = Modifier
                .semantics { heading() }
                .padding(start = 12.dp, top = 32.dp)
        )
        // This one flag chooses all three texts below. Any mode other than ASAP is shown as an
        // advance order.
        val isAsapSelected = uiState.pickupTimeMode == PickupTimeMode.ASAP
        val pickupTimeText = if (isAsapSelected) {
            stringResource(id = R.string.order_asap)
        } else {
            // A missing pickupDateTime gives an empty time, so the advance string still formats,
            // with a blank where the time goes.
            val formattedTime = uiState.pickupDateTime?.rememberFormattedTime() ?: ""
            val formattedDate = uiState.pickupDate
            // With no pickupDate only the time is filled in. Otherwise, for example, a date of
            // "Tomorrow" and a time of "5:30 PM" fill order_advance_date_time's two arguments in
            // that order.
            if (formattedDate == null) {
                stringResource(id = R.string.order_advance_time, formattedTime)
            } else {
                stringResource(
                    id = R.string.order_advance_date_time,
                    formattedDate,
                    formattedTime
                )
            }
        }
        val bodyText = if (isAsapSelected) {
            stringResource(id = R.string.order_asap_mixed_body)
        } else {
            stringResource(id = R.string.order_advance_body)
        }
        // ASAP times are labelled as based on the order; advance times are labelled as based on
        // the store's timezone.
        val basedOnStoreTimezone = if (isAsapSelected) {
            stringResource(id = R.string.based_on_order)
        } else {
            stringResource(id = R.string.based_on_store_timezone)
        }

        // Tapping the card passes the pickup-time route to navigate.
        PickupTimeCard(
            title = pickupTimeText,
            body = bodyText,
            timezoneLabel = basedOnStoreTimezone,
            modifier = Modifier
                .padding(top = 24.dp)
                .clickable { navigate(ChangeOrderTimeDestination.route()) }
        )

        Spacer(modifier = Modifier.weight(1f))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The 1:2:1 weights centre the button at half the row's width. For example, a 360dp
            // row gives two 90dp spacers and a 180dp button.
            Spacer(modifier = Modifier.weight(1f))
            PrimaryButtonLarge(
                text = stringResource(id = R.string.close),
                onClick = { dismiss() },
                modifier = Modifier
                    .padding(top = 20.dp, bottom = 30.dp)
                    .weight(2f)

            )
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
