package com.solrivan.core

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.temporal.ChronoField
import java.time.temporal.TemporalAccessor

/**
 * @return LocalTime from string
 *
 * Must be in the format HH:mm
 */
val String.asLocalTime: LocalTime get() = LocalTime.parse(this)
/**
 * Example: 01:30 gives 5,400,000,000,000 ns, which is 5,400,000 ms.
 */
fun LocalTime.toMilliOfDay(): Long = toNanoOfDay() / 1_000_000
val TemporalAccessor.minuteOfDay: Int get() = get(ChronoField.MINUTE_OF_DAY)

/**
 * @param roundBy interval to round to; rounds up unless [roundUp] is false
 */
fun TemporalAccessor.minuteOfDayRounded(roundBy: Int, adjustBy: Int = 0, roundUp: Boolean = true): Int {
    val minuteOfDay = minuteOfDay + adjustBy
    // adjustBy shifts the minute before rounding. At 10:07 with roundBy 15, 607 rounds up to 615
    // or down to 600. Exact multiples stay unchanged. roundBy must be nonzero.
    return if (minuteOfDay % roundBy == 0) minuteOfDay else (minuteOfDay / roundBy + if (roundUp) 1 else 0) * roundBy
}

/**
 * @return LocalDate from epoch millis in UTC timezone
 */
fun Long.epochToUtcDate(): LocalDate {
    // Uses UTC rather than the device zone, so this round-trips with toUtcEpochMillis.
    return Instant.ofEpochMilli(this).atOffset(ZoneOffset.UTC).toLocalDate()
}

/**
 * @return LocalDate to epoch in UTC timezone
 */
fun LocalDate.toUtcEpochMillis(): Long {
    return atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
}
