/*
 * Shows a selectable card for booking a pickup in advance. Tapping the card reports
 * PickupTimeMode.ADVANCE through toggleSelected, and values picked in the embedded
 * DateTimePickerSpinner go out through onTimeSelected. The card keeps no state of its own: the
 * selection, the chosen date and time, and the offered choices all come from the caller, which
 * must pass updated values back in for the display to change.
 */
package com.solrivan.order.start.common.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.domain.entities.datetime.TimePickerValue
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.strings.R
import com.solrivan.ui.composable.DateTimePickerSpinner
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.composable.store.OrderSelectedCornerCard

import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The onClick always sends ADVANCE, whatever the current value of selected is, so the caller
 * decides what a repeat tap does. The title and body defaults are string resources read during
 * composition, and callers can pass their own text instead.
 */
@Composable
fun PickupTimeAdvanceCard(
    selected: Boolean,
    date: LocalDate?,
    time: LocalDateTime?,
    toggleSelected: (selectedValue: PickupTimeMode) -> Unit,
    onTimeSelected: (TimePickerValue) -> Unit,
    modifier: Modifier = Modifier,
    availableDates: List<TimePickerValue.Date> = emptyList(),
    availableTimes: List<TimePickerValue.Time> = emptyList(),
    title: String = stringResource(id = R.string.order_advance),
    body: String = stringResource(id = R.string.order_asap_body)
) = OrderSelectedCornerCard(selected = selected, modifier = modifier, onClick = {
    toggleSelected(PickupTimeMode.ADVANCE)
}) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp, bottom = 44.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.h3
        )
        Text(
            text = body,
            modifier = Modifier.padding(start = 2.dp, top = 6.dp),
            style = MaterialTheme.typography.body1
        )
        // A null date or time and the default empty lists are passed to the spinner as they are;
        // how they are shown is left to the spinner.
        DateTimePickerSpinner(
            time = time,
            date = date,
            availableTimes = availableTimes,
            availableDates = availableDates,
            onTimeSelected = onTimeSelected,
            modifier = Modifier.padding(top = 18.dp)
        )
    }
}

@Preview
@Composable
fun PreviewPickupFutureTimeCard(selected: Boolean = false) = CbPreviewSurface {
    Box(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 24.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The no-op callbacks mean taps and picks in the preview change nothing, and it stays
        // unselected with no date or time chosen.
        PickupTimeAdvanceCard(
            selected = selected,
            date = null,
            time = null,
            toggleSelected = {},
            onTimeSelected = {}
        )
    }
}
