/*
 * Derives pickup details from a cart summary. The pickup time comes from its ISO strings,
 * preferring the wanted time over the earliest ready time. A formatted date is produced only when
 * that day differs from the given one, and the mode says whether pickup is ASAP or scheduled
 * ahead.
 */
package com.solrivan.ui.util

import com.solrivan.domain.entities.datetime.CbFormat
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.cart.PickupTimeMode
import java.time.LocalDate
import java.time.LocalDateTime

fun CartSummary.pickupDateTime(): LocalDateTime? {
    val timeWanted = timeWantedIso?.let {
        // LocalDateTime.parse expects an ISO local date-time without offset and throws
        // DateTimeParseException on anything else.
        LocalDateTime.parse(it)
    }
    val earliestReady = earliestReadyTimeIso?.let {
        LocalDateTime.parse(it)
    }
    return timeWanted ?: earliestReady
}

fun CartSummary.pickupDate(today: LocalDate): String? {
    // Null when no time is known or pickup falls on today, so callers show a date only for other
    // days.
    return pickupDateTime()?.toLocalDate()?.takeIf {
        it != today
    }?.run {
        CbFormat.mdyDateFormat.format(this)
    }
}

fun CartSummary.pickupTimeMode() =
    if (timeWantedIso == null) PickupTimeMode.ASAP else PickupTimeMode.ADVANCE
