/*
 * Publishes the current calendar date in a store's time zone as a Flow, emitting again at each
 * following local midnight. Params carry a zone name, taken from a location's store hours; with no
 * name, one null is emitted and the flow ends. The synced clock supplies both the current instant
 * and the zone's offset, and the work runs on the computation dispatcher.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.extension.toZoneOffset
import com.solrivan.domain.util.ServerSyncClock
import com.solrivan.services.model.location.Location
import java.time.LocalDate
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import timber.log.Timber

class ObserveZoneDate(
    private val dispatchers: CoroutineDispatchers,
    private val clock: ServerSyncClock
) : SubjectInteractor<ObserveZoneDate.ZoneDateParams, LocalDate?>() {

    override fun createObservable(params: ZoneDateParams): Flow<LocalDate?> = flow<LocalDate?> {
        Timber.v("Starting ObserveZoneDate with $params")
        val timeZone = params.timeZoneName

        if (timeZone == null) {
            emit(null)
            return@flow
        }

        // The offset is resolved once here and reused for every day the loop emits.
        val offset = timeZone.toZoneOffset(clock)

        // Emit today's date, then wait until the next midnight in the zone
        while (coroutineContext.isActive) {
            val zonedTimeNow = clock.instant().atOffset(offset)
            val todayZonedDate = zonedTimeNow.toLocalDate()

            Timber.v("Emitting zone date $todayZonedDate for zone $params")
            emit(todayZonedDate)

            val nextDay = todayZonedDate.plusDays(1)
            val midnightNextDay = nextDay.atStartOfDay().toInstant(offset).toEpochMilli()
            // Milliseconds from now until the next local midnight; e.g. at 22:30 local time, 1.5
            // hours gives 5,400,000.
            val delayUntil = midnightNextDay - zonedTimeNow.toInstant().toEpochMilli()

            delay(delayUntil)
        }
    }.flowOn(dispatchers.computation)

    data class ZoneDateParams(val timeZoneName: String?) {
        constructor(location: Location?) : this(location?.storeHours?.timeZoneName)
    }
}
