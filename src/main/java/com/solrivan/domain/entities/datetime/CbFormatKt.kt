/*
 * Converts API time and order date text into LocalTime, LocalDate or display text using the
 * formatters in CbFormat. Each function catches parse failures, logs them and falls back to a
 * caller default, the input text, or null.
 */
package com.solrivan.domain.entities.datetime

import android.content.Context
import com.diamondedge.logging.KmLogging
import com.diamondedge.logging.logging
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoField
import java.time.temporal.WeekFields
import java.util.Locale

private val logger = logging()

/**
 * Reads the API's "h:mm a" text, whatever the device's 12/24-hour setting or locale. Text that
 * cannot be parsed logs a warning and returns default instead of throwing.
 */
fun String?.parseCbLocalTime(default: LocalTime, context: Context): LocalTime {
    return try {
        LocalTime.parse(this, CbFormat.apiTimeFormat)
    } catch (e: DateTimeParseException) {
        logger.w(e) { "Failed to parse time '$this', using default $default\n${e.message}" }
        default
    }
}

/**
 * Parses with orderDateApiFormat and reformats with orderDateDisplayFormat; for example, "Mar 05,
 * 2024" becomes "Tuesday, March 5, 2024" in an English locale. Any exception, including one from a
 * null receiver, returns the receiver unchanged.
 */
fun String?.toDisplayOrderDate(): String? {
    return try {
        CbFormat.orderDateApiFormat.parse(this).let { accessor ->
            val day = accessor[ChronoField.DAY_OF_MONTH]
            val month = accessor[ChronoField.MONTH_OF_YEAR]
            // The API pattern uses Y, so the year is stored under the week-based-year field of
            // Locale.US and must be read with that same field.
            val year = accessor[WeekFields.of(CbFormat.orderDateApiFormat.locale).weekBasedYear()]
            val date = LocalDate.of(year, month, day)
            CbFormat.orderDateDisplayFormat.format(date)
        }
    } catch (e: Exception) {
        logger.e(e) { "Failed to parse order date $this" }
        this
    }
}

/**
 * Same parse as toDisplayOrderDate, but yields the LocalDate, or null on any failure such as a day
 * that is invalid for its month.
 */
fun String.orderDateToLocalDate(): LocalDate? {
    return try {
        CbFormat.orderDateApiFormat.parse(this).let { accessor ->
            val day = accessor[ChronoField.DAY_OF_MONTH]
            val month = accessor[ChronoField.MONTH_OF_YEAR]
            val year = accessor[WeekFields.of(CbFormat.orderDateApiFormat.locale).weekBasedYear()]
            LocalDate.of(year, month, day)
        }
    } catch (e: Exception) {
        logger.e(e) { "Failed to parse order date $this" }
        null
    }
}
