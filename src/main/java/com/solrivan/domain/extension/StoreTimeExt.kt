/*
 * Resolves a store's time zone and offset from its zone name, and reads daily hours to find the
 * next opening day. nextOpen uses today's hours until closing, then tomorrow's.
 */
package com.solrivan.domain.extension

import android.content.Context

import com.solrivan.domain.entities.datetime.LocalDailyHours
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.location.StoreHours

import java.time.Clock
import java.time.DateTimeException
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset

fun String.toZoneId(): ZoneId = try {
    ZoneId.of(this)
} catch (e: DateTimeException) {
    // Both malformed and unknown zone names land here.
    ZoneId.of("America/Chicago") // default to central time
}

/**
 * The offset is taken at the clock's current instant, so it follows daylight saving at that
 * moment.
 */
fun String.toZoneOffset(clock: Clock): ZoneOffset = toZoneId().rules.getOffset(clock.instant())

fun Location.timeZone(): ZoneId = storeHours.timeZoneName.toZoneId()

fun Location.zoneOffset(clock: Clock): ZoneOffset = storeHours.timeZoneName.toZoneOffset(clock)

fun StoreHours.hoursOf(date: LocalDate, context: Context): LocalDailyHours {
    // daily is indexed from Monday: DayOfWeek.value runs 1 to 7, so Monday reads index 0 and
    // Sunday index 6.
    return LocalDailyHours.from(daily[(date.dayOfWeek.value - 1) % 7], context)
}

fun StoreHours.nextOpen(now: LocalDateTime, context: Context): Pair<LocalDate, LocalDailyHours> {
    val date = now.toLocalDate()
    val time = now.toLocalTime()

    val hours = hoursOf(date, context)
    // Before closing, even before opening, today's hours are returned; exactly at close counts as
    // closed and moves to tomorrow.
    return if (time.isBefore(hours.close)) {
        date to hours
    } else {
        val nextDate = date.plusDays(1)
        val nextHours = hoursOf(nextDate, context)
        nextDate to nextHours
    }
}
