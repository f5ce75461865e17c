package com.solrivan.domain.entities.datetime

import java.time.OffsetDateTime
import java.time.OffsetTime
import java.time.ZoneOffset

/**
 * Both times get the same offset with their clock values unchanged, not converted.
 */
fun LocalMealtime.toOffsetMealtime(offset: ZoneOffset) = OffsetMealtime(
    meal = meal,
    startTime = startTime.atOffset(offset),
    endTime = endTime.atOffset(offset)
)

/**
 * Returns the next occurrence of this time-of-day relative to [now].
 *
 * This time is combined with the calendar date of [now]. If that moment is after or equal
 * to [now] it is returned as-is; otherwise the same time on the following day is returned.
 */
fun OffsetTime.nextOccurrence(now: OffsetDateTime): OffsetDateTime {
    val target = this
    // The date is now's calendar date as seen in this time's offset.
    val nowDate = now.withOffsetSameInstant(target.offset).toLocalDate()

    // Anchor this time to today's date, carrying over the same offset
    val anchoredNow = target.atDate(nowDate)

    // If that moment has already passed, the next occurrence is the same
    // time but on the following day. Otherwise it's still ahead of us today.
    return if (anchoredNow.isAfter(now) || anchoredNow.isEqual(now)) {
        anchoredNow
    } else {
        // For example, target 08:00 with now at 09:30: today's 08:00 has passed, so tomorrow's
        // 08:00 is returned.
        anchoredNow.plusDays(1)
    }
}
