/*
 * Draws a white, rounded card holding a pickup-time picker, driven entirely by the passed-in state
 * and callbacks. Values shown come from uiState.pickupState, and every user action goes out either
 * through dispatch or through onNavigateUp. Time changes are sent as they happen, and the button
 * sends a separate confirm event. The card keeps no local state, so what it shows changes only
 * when a new uiState arrives.
 */
package com.solrivan.menu.itemdetail.pickuptime.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.menu.itemdetail.pickuptime.state.MenuPickupTimeEvent
import com.solrivan.menu.itemdetail.pickuptime.state.MenuPickupTimeUiState
import com.solrivan.order.pickuptimes.state.PickupTimesEvent
import com.solrivan.strings.R
import com.solrivan.ui.composable.CloseButton
import com.solrivan.ui.composable.DateTimePickerSpinner
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.rememberPickupTimes

// Renders the pickup time modal sheet.
@Composable
fun MenuPickupTimeContent(
    uiState: MenuPickupTimeUiState,
    dispatch: (MenuPickupTimeEvent) -> Unit,
    onNavigate: (String) -> Unit,
    onNavigateUp: () -> Unit,
) {

    // The horizontal padding comes before background, so the white rounded card is inset from the
    // screen edges by Padding.margin rather than the padding being painted white.
    Box(
        modifier = Modifier
            .padding(horizontal = Padding.margin)
            .wrapContentSize()
            .background(
                Color.White,
                shape = RoundedCornerShape(CornerRadius.large),
            )
            .clipToBounds(),
        contentAlignment = Alignment.TopStart,
    ) {

        // The inner padding keeps content clear of the rounded corners, and CenterHorizontally
        // centres the header, body, picker and button across the card.
        Column(
            modifier = Modifier
                .padding(Padding.margin),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // Close button
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {

                // The button takes the ambient content colour, and closing goes straight to
                // onNavigateUp without dispatching any event.
                CloseButton(
                    color = LocalContentColor.current,
                    onClick = { onNavigateUp() },
                )
            }

            Text(
                modifier = Modifier.padding(vertical = 16.dp),
                text = stringResource(id = R.string.menu_pickupTime_header),
                style = MaterialTheme.typography.h4,
            )

            Text(
                modifier = Modifier.padding(bottom = 16.dp),
                text = stringResource(id = R.string.menu_pickupTime_body),
                style = MaterialTheme.typography.body1,
            )

            // Each time pick is wrapped as PickupEvent(OnSelectedTime), so pickup-times events
            // travel through the menu event type. Only a time callback is passed, so no date
            // choice is dispatched from this card.
            DateTimePickerSpinner(
                time = uiState.pickupState.pickupTime,
                date = uiState.pickupState.pickupDate,
                availableTimes = uiState.pickupState.pickupTimes.rememberPickupTimes(),
                availableDates = uiState.pickupState.pickerDates,
                onTimeSelected = {
                    dispatch(MenuPickupTimeEvent.PickupEvent(PickupTimesEvent.OnSelectedTime(it)))
                },
                modifier = Modifier.padding(top = 16.dp, bottom = 40.dp),
            )

            // OnUpdatePickupTime carries no value, so the chosen time reaches state only through
            // the earlier OnSelectedTime dispatches.
            PrimaryButtonLarge(
                text = stringResource(id = R.string.menu_pickupTime_button_text),
                onClick = {
                    dispatch(MenuPickupTimeEvent.OnUpdatePickupTime)
                },
            )
        }
    }
}
