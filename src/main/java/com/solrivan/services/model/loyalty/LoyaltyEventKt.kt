/*
 * Holds one shared LocalDate format for order dates, built once on first access through the lazy
 * delegate.
 */
@file:JvmName("LoyaltyEventKt")

package com.solrivan.services.model.loyalty

import kotlinx.datetime.LocalDate
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.DayOfWeekNames
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.format.Padding

/**
 * day of week, month day, and year
 */
internal val orderDateFormat: DateTimeFormat<LocalDate> by lazy {
  LocalDate.Format {
    dayOfWeek(DayOfWeekNames.ENGLISH_FULL)
    chars(", ")
    monthName(MonthNames.ENGLISH_FULL)
    chars(" ")
    // Padding.NONE prints single-digit days without a leading zero, so 5 rather than 05.
    day(Padding.NONE)
    chars(", ")
    year()
  }
}
