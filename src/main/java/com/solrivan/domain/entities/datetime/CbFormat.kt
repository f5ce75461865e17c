/*
 * Shares the app's date, time and currency formatters, each built lazily on first use and then
 * reused. Display formatters take the default locale in force when first built. The API formatters
 * and the currency format are pinned to Locale.US, so parsing does not shift with device language.
 */
package com.solrivan.domain.entities.datetime

import android.content.Context
import android.text.format.DateFormat
import java.text.NumberFormat
import java.time.format.DateTimeFormatter
import java.util.Locale

object CbFormat {
    val dateFormat by lazy {
        DateTimeFormatter.ofPattern("EEE, MMM d")
    }
    val mdyDateFormat by lazy {
        // Pattern letter Y is the week-based year, not the calendar year.
        DateTimeFormatter.ofPattern("MMM d, YYYY")
    }
    val shortDateFormat by lazy {
        DateTimeFormatter.ofPattern("MM/dd/yy")
    }
    /**
     * Follows the device's 12/24-hour setting, for display; API time text is read with
     * apiTimeFormat.
     */
    fun timeFormat(context: Context): DateTimeFormatter {
        return if (DateFormat.is24HourFormat(context)) {
            DateTimeFormatter.ofPattern("HH:mm")
        } else {
            DateTimeFormatter.ofPattern("h:mm a")
        }
    }
    val apiTimeFormat by lazy {
        DateTimeFormatter.ofPattern("h:mm a", Locale.US)
    }
    val orderDateApiFormat by lazy {
        // Also uses Y, so parsing stores a week-based year that the order date helpers read back.
        DateTimeFormatter.ofPattern("MMM dd, YYYY", Locale.US)
    }
    val orderDateDisplayFormat by lazy {
        DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy")
    }
    val currencyFormat: NumberFormat by lazy {
        NumberFormat.getCurrencyInstance(Locale.US)
    }
}
