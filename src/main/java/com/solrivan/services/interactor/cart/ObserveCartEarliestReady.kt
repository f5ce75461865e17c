/*
 * Builds a cold flow of the soonest ready time, meaning now plus the lead time, truncated to the
 * minute in the store's zone. After the first emission it waits until the next local minute
 * starts, then emits again, for as long as the collector stays active. A missing zone or lead time
 * gives an empty flow. An unknown zone is logged and replaced by a fixed zone.
 */
package com.solrivan.services.interactor.cart

import com.diamondedge.logging.logging
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.datetime.IllegalTimeZoneException
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Retrieve a flow that emits the earliest ready time for a given
 * lead time setting and store time zone.
 */
internal class ObserveCartEarliestReady(
    private val clock: Clock
) {
    data class EarliestReadyParams(
        val storeTimeZone: String?,
        val leadTimeMinutes: Int?
    )

    /**
     * Nothing runs until the flow is collected, so every collector starts its own loop with its
     * own clock readings.
     */
    operator fun invoke(params: EarliestReadyParams): Flow<LocalDateTime> {
        val storeTimeZone = params.storeTimeZone ?: return emptyFlow()
        val leadTimeMinutes = params.leadTimeMinutes ?: return emptyFlow()
        val timeZone = try {
            TimeZone.of(storeTimeZone)
        } catch (e: IllegalTimeZoneException) {
            logger.e(e) { "Invalid timezone `$storeTimeZone`" }
            TimeZone.of("America/Chicago")
        }
        return flow {
            // Returns before any clock read or emission if the collecting coroutine is already
            // cancelled.
            if (!currentCoroutineContext().isActive) return@flow
            var now = clock.now()
            // With a lead time of 30 and a local time of 10:15:20, this emits 10:45.
            var soonest = now.plus(leadTimeMinutes.minutes).toLocalDateTime(timeZone).roundToMinute()
            emit(soonest)
            while (true) {
                logger.d { "emitting soonest $soonest" }
                // This is the time left until the next minute starts. At 10:15:20, adding one
                // minute gives 10:16:20, which truncates to 10:16:00, so the delay is 40000 ms.
                val timeUntilNextSoonest =
                    now.plus(1.minutes)
                        .toLocalDateTime(timeZone)
                        .roundToMinute()
                        .toInstant(timeZone)
                        .toEpochMilliseconds() - now.toEpochMilliseconds()
                logger.d { "delaying $timeUntilNextSoonest" }
                delay(timeUntilNextSoonest)
                // Checked again after each delay, so a cancelled collector gets no further values.
                if (!currentCoroutineContext().isActive) return@flow
                now = clock.now()
                soonest = now.plus(leadTimeMinutes.minutes).toLocalDateTime(timeZone).roundToMinute()
                emit(soonest)
            }
        }
    }

    companion object {
        private val logger = logging()
    }
}

/**
 * Zeroes the seconds and nanoseconds without rounding up, so 10:45:59.9 becomes 10:45.
 */
fun LocalDateTime.roundToMinute(): LocalDateTime {
    return LocalDateTime(
        year = year,
        month = month,
        day = day,
        hour = hour,
        minute = minute,
        second = 0,
        nanosecond = 0
    )
}
