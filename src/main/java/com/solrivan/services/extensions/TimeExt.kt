package com.solrivan.services.extensions

import com.diamondedge.logging.logging
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.number

private val logger = logging()

/*
* This is a very limited parser for the api date/time's used by CB which are not always ISO compliant.
*/
fun String.cbToDateTimeOrThrow(): LocalDateTime {
    try {
        // This uses find, not matchEntire, so surrounding text is ignored. When nothing matches,
        // !! throws, and the catch rethrows that.
        val match = Regex("""(\d\d\d\d)(\d\d)(\d\d)\s*T?(\d\d):(\d\d)(:(\d\d))?""").find(this)!!
        // The skipped group wraps the optional ":ss", so seconds is empty when it is absent.
        val (year, month, day, hour, minute, _, seconds) = match.destructured
        return LocalDateTime(
            year = Integer.parseInt(year),
            month = Integer.parseInt(month),
            day = Integer.parseInt(day),
            hour = Integer.parseInt(hour),
            minute = Integer.parseInt(minute),
            second = if (seconds.isNotBlank()) Integer.parseInt(seconds) else 0,
        )
    } catch (ex: Exception) {
        // Out-of-range fields, such as month 13, also end up here.
        throw IllegalStateException("Failed to parse api date/time `$this`", ex)
    }
}

/**
 * Converts a CB supplied date/time string to ISO format.
 */
fun String?.cbToIsoDateTime(): String? {
    if (this != null) return cbToDateTimeOrThrow().toString()
    return null
}

/*
* This is a very limited parser for the api times's used by CB.
*/
fun String.cbToLocalTimeOrThrow(): LocalTime {
    try {
        // Unlike the date-time parser, the whole string must be HH:mm or HH:mm:ss.
        val match = Regex("""(\d\d):(\d\d)(:(\d\d))?""").matchEntire(this)!!
        val (hour, minute, _, seconds) = match.destructured
        return LocalTime(
            hour = Integer.parseInt(hour),
            minute = Integer.parseInt(minute),
            second = if (seconds.isBlank()) 0 else Integer.parseInt(seconds),
        )
    } catch (ex: Exception) {
        throw IllegalStateException("Failed to parse api time `$this`", ex)
    }
}

fun LocalDate.toCbDateString(): String {
    // This gives yyyyMMdd, the layout cbToDateTimeOrThrow reads; the year is not padded.
    return "$year${month.number.toPaddedString()}${day.toPaddedString()}"
}

fun String?.toLocalDateTimeOrNull(): LocalDateTime? {
    if (this == null) return null
    return try {
        // This expects ISO text; failures are logged and return null rather than throwing.
        LocalDateTime.parse(this)
    } catch (e: Exception) {
        logger.e(e) { "Failed to parse LocalDateTime from $this" }
        return null
    }
}
