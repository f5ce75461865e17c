/*
 * Builds picker entries from dates, date-times and an advance pickup time, with CbFormat producing
 * the display text.
 */
package com.solrivan.domain.entities.datetime

import android.content.Context
import com.solrivan.services.model.cart.PickupTime
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * A date is marked as today only when it equals the given storeDate.
 */
fun List<LocalDate>.toPickerDates(storeDate: LocalDate) = map { date ->
    TimePickerValue.Date(
        display = CbFormat.dateFormat.format(date),
        date = date,
        isToday = date == storeDate
    )
}

fun List<LocalDateTime>.toPickerTimes(context: Context): List<TimePickerValue.Time> {
    val formatter = CbFormat.timeFormat(context)

    return map { time ->
        TimePickerValue.Time(
            display = formatter.format(time),
            time = time
        )
    }
}

fun PickupTime.Advance.toPickerTime(context: Context): TimePickerValue.Time {
    val formatter = CbFormat.timeFormat(context)
    // Parsing throws if timeWantedIso is not an ISO local date-time, for example one that carries
    // an offset.
    val time = LocalDateTime.parse(timeWantedIso)

    return TimePickerValue.Time(
        display = formatter.format(time),
        time = time
    )
}
