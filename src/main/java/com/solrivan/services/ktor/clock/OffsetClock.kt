package com.solrivan.services.ktor.clock

import kotlin.time.Clock
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Instant

/**
 * A clock that supports time offset calculation.
 *
 * You can use it with `kotlin.time.Instant` in a KMP-friendly way.
 *
 * ** Example of Use **:
 *
 * ```kotlin
 * val systemClock = kotlin.time.Clock.System
 * val offsetClock = OffsetClock(systemClock)
 * offsetClock.updateCurrentTime(kotlin.time.Clock.System.now().toEpochMilliseconds())
 * println("OffsetClock time: ${offsetClock.now()}")
 * ```
 *
 * @param systemClock system clock, default: [Clock.System]
 */
class OffsetClock(
    private val systemClock: Clock = Clock.System
): Clock {
    /**
     * Zero until the first update, so now() matches systemClock until then.
     */
    private var offsetMillis = 0L // ms offset

    /**
     * Gets the current time, calculated from system time plus the [offsetMillis].
     */
    override fun now(): Instant {
        val systemNow = systemClock.now()
        return systemNow.plus(offsetMillis.milliseconds)
    }

    /**
     * Updates the [offsetMillis].
     *
     * @param epochMillis epoch millis
     */
    fun updateCurrentTime(epochMillis: Long) {
        // Server minus local time: server 10_000, local 9_000 gives 1_000, so now() runs one
        // second ahead of systemClock.
        offsetMillis = epochMillis - systemClock.now().toEpochMilliseconds()
    }
}
