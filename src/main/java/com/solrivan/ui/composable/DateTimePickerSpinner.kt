/*
 * Lays out a date row and a time row, each a label beside a TimePickerSpinner, for picking from
 * caller-supplied lists of allowed dates and times. The incoming date and time are looked up in
 * those lists to find the highlighted entries. Every pick, from either spinner or the calendar
 * dialog, goes back through the one onTimeSelected callback, so the caller owns the state. When
 * dates exist, the date spinner's expand action opens a calendar dialog bounded by the first and
 * last listed dates.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text

import com.solrivan.color.Functional
import com.solrivan.color.Secondary
import com.solrivan.domain.entities.datetime.TimePickerValue
import com.solrivan.mdc.date.rememberDatePickerDialog
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.typography.libre_franklin

import java.time.LocalDate
import java.time.LocalDateTime

@Composable
fun DateTimePickerSpinner(
    time: LocalDateTime?,
    date: LocalDate?,
    availableTimes: List<TimePickerValue.Time>,
    availableDates: List<TimePickerValue.Date>,
    onTimeSelected: (TimePickerValue) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Matching uses LocalDate equality, so a null date or one missing from the list leaves no
    // selection; the lookup reruns only when date or availableDates changes.
    val selectedDate =
        remember(date, availableDates) { availableDates.find { it.date == date } }

    // LocalDateTime equality compares the full value down to nanoseconds, so a time differing only
    // in seconds finds no entry and leaves the spinner without a selection.
    val selectedTime =
        remember(time, availableTimes) { availableTimes.find { it.time == time } }

    // The date dialog can only be opened when there is a range of dates to choose from
    val datePickerDialog = if (availableDates.isNotEmpty()) {
        // Treats the list as sorted ascending: for entries on the 3rd, 4th and 5th, the dialog
        // range is 3rd to 5th, and an unsorted list would give a wrong range.
        val minDate = availableDates.first().date
        val maxDate = availableDates.last().date

        // Remembered on the callback so the dialog gets the same lambda while onTimeSelected is
        // unchanged; dates picked here are reported as a Date with empty display text, unlike the
        // spinner's own entries.
        val onDateSelected = remember(onTimeSelected) {
            { date: LocalDate ->
                onTimeSelected(
                    TimePickerValue.Date(
                        display = "",
                        date = date,
                    ),
                )
            }
        }

        // Preselects the raw date parameter, not selectedDate, so the dialog can highlight a date
        // even when no spinner entry matched it.
        val dialog = rememberDatePickerDialog(
            title = "Select a Date",
            selection = date,
            startDate = minDate,
            endDate = maxDate,
            onDateSelected = onDateSelected,
        )

        // This remembered lambda, which shows the dialog, is the value of the whole if-branch and
        // becomes the date spinner's onExpand; it is rebuilt only when the dialog instance
        // changes.
        remember(dialog) {
            {
                dialog.show()
            }
        }
    } else {
        // With no available dates there is no range to bound the calendar, so the date spinner
        // gets no expand action.
        null
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(R.string.date_colon),
                modifier = Modifier.padding(start = 2.dp, top = 6.dp),
                fontFamily = libre_franklin,
                fontSize = 20.sp,
                style = CBTypography.body0,
            )

            TimePickerSpinner(
                selectedItem = selectedDate,
                onTimeSelected = onTimeSelected,
                items = availableDates,
                modifier = Modifier
                    .background(Functional.white)
                    .padding(horizontal = 20.dp)
                    .wrapContentWidth(unbounded = true),
                onExpand = datePickerDialog,
                border = BorderStroke(
                    width = 0.dp,
                    color = Secondary.linen,
                ),
                textStyle = CBTypography.body0,
                hideExpandMoreIcon = false,
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(R.string.time_colon),
                modifier = Modifier.padding(start = 2.dp, top = 6.dp),
                fontFamily = libre_franklin,
                fontSize = 20.sp,
                style = CBTypography.body0,
            )

            Column(
            ) {
                // Unlike the date spinner, no onExpand is passed here, so times can be chosen only
                // from availableTimes.
                TimePickerSpinner(
                    selectedItem = selectedTime,
                    onTimeSelected = onTimeSelected,
                    items = availableTimes,
                    modifier = Modifier
                        .background(Functional.white)
                        .padding(horizontal = 20.dp)
                        .wrapContentWidth(unbounded = true),
                    border = BorderStroke(
                        width = 0.dp,
                        color = Secondary.linen,
                    ),
                    textStyle = CBTypography.body0,
                    hideExpandMoreIcon = false,
                )
            }
        }
    }
}
