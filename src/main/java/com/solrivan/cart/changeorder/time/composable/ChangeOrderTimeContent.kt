/*
 * Renders a screen for changing an order's pickup time: a heading, an ASAP card, an advance-time
 * card and a centred Save button in one vertically scrolling column. Every user action becomes a
 * ChangeOrderTimeUiEvent passed to dispatch, and nothing is stored locally. Pickup changes are
 * wrapped as PickupEvent around a PickupTimesEvent, while Save sends SavePickupTime. The incoming
 * PickupTimesUiState decides which card shows as selected and what dates and times the advance
 * card offers.
 */
package com.solrivan.cart.changeorder.time.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.solrivan.cart.changeorder.time.state.ChangeOrderTimeUiEvent
import com.solrivan.domain.entities.datetime.TimePickerValue
import com.solrivan.order.pickuptimes.state.PickupTimesEvent
import com.solrivan.order.pickuptimes.state.PickupTimesUiState
import com.solrivan.order.start.common.composable.PickupTimeAdvanceCard
import com.solrivan.order.start.common.composable.PickupTimeAsapCard
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.util.rememberPickupTimes

/**
 * Stateless content: pickupState is the only input the layout reads, and dispatch is its only way
 * to report user actions.
 */
@Composable
internal fun ChangeOrderTimeContent(
    hasCater: Boolean,
    pickupState: PickupTimesUiState,
    dispatch: (ChangeOrderTimeUiEvent) -> Unit,
) {
    // Both cards compare this pickupTimeMode against ASAP and ADVANCE. Because of that, at most
    // one card is marked selected, and neither is if the mode is some other value.
    val state = pickupState

    // Handlers
    val onPickupTimeModeChange = remember(dispatch) {
        { pickupMode: PickupTimeMode -> dispatch(ChangeOrderTimeUiEvent.PickupEvent(PickupTimesEvent.TogglePickupTimeMode(pickupMode))) }
    }
    // Remembering each handler with dispatch as its key keeps the same lambda instance across
    // recompositions until dispatch changes. This way the cards receive a stable callback instead
    // of a new one on every pass.
    val onSelectedTime = remember(dispatch) {
        { timePicker: TimePickerValue -> dispatch(ChangeOrderTimeUiEvent.PickupEvent(PickupTimesEvent.OnSelectedTime(timePicker))) }
    }

    // --- Main Layout Column ---
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 10.dp)
            .verticalScroll(rememberScrollState()), // Make content scrollable if needed
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Resolved during composition, so the heading text follows the current locale and
        // configuration.
        val selectPickupTime = stringResource(id = R.string.order_select_pickup_time)

        // --- Header Text ---
        Text(
            text = selectPickupTime,
            modifier = Modifier
                .semantics { heading() }
                .padding(
                    start = 12.dp,
                    top = 32.dp,
                    end = 0.dp,
                    bottom = 24.dp,
                ),
            style = MaterialTheme.typography.h4
        )

        // --- ASAP Card ---
        PickupTimeAsapCard(
            selected = state.pickupTimeMode == PickupTimeMode.ASAP,
            toggleSelected = onPickupTimeModeChange,
            modifier = Modifier
                .padding(bottom = 18.dp)
        )

        // --- Advance Card ---
        PickupTimeAdvanceCard(
            selected = state.pickupTimeMode == PickupTimeMode.ADVANCE,
            date = state.pickupDate,
            time = state.pickupTime,
            toggleSelected = onPickupTimeModeChange,
            onTimeSelected = onSelectedTime,
            availableDates = state.pickerDates,
            availableTimes = state.pickupTimes.rememberPickupTimes()
        )

        // --- Spacer to push button towards the bottom ---
        Spacer(Modifier.weight(1f))

        // --- Bottom Section with Save Button ---
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Together with the trailing spacer, this sets a 1:2:1 weight split that centres the
            // button at half the row width. For example, a 400dp row gives 100dp, 200dp and 100dp.
            Spacer(Modifier.weight(1f))

            // Read inside the Row so the label is resolved alongside the button that uses it.
            val save = stringResource(id = R.string.save)
            // SavePickupTime carries no mode or time. The selection reaches the handler only
            // through the PickupEvent dispatches made earlier.
            val onSave = remember(dispatch) {
                { dispatch(ChangeOrderTimeUiEvent.SavePickupTime) }
            }
            // The vertical padding only adds space above and below the button. Its width comes
            // entirely from weight(2f).
            PrimaryButtonLarge(
                text = save,
                onClick = onSave,
                modifier = Modifier
                    .padding(top = 20.dp, bottom = 30.dp)
                    .weight(2f),
            )

            // Must match the leading spacer's weight, or the button drifts off centre.
            Spacer(Modifier.weight(1f))
        }
    }
}
