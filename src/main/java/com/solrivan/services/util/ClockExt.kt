/*
 * Gives the instant at which the current Los Angeles calendar day began, reading the time from the
 * receiver clock.
 */
package com.solrivan.services.util

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime

fun Clock.startOfDayPacific(): Instant {
    val zone = TimeZone.of("America/Los_Angeles")
    return now().toLocalDateTime(zone).date.atStartOfDayIn(zone)
}
