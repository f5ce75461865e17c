/*
 * Builds a flow that finds the location's next open day in the store's zone offset and emits that
 * day with the days after it up to the order-ahead limit. It then suspends until that day's
 * closing time and repeats. A null location gives a single empty list. The work runs on the
 * computation dispatcher, and the loop ends when the collecting coroutine is cancelled.
 */
package com.solrivan.domain.observer

import android.content.Context

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.extension.nextOpen
import com.solrivan.domain.extension.zoneOffset
import com.solrivan.domain.util.ServerSyncClock
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.CartMenuType

import java.time.LocalDate

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive

import timber.log.Timber

/**
 * An observer which emits the dates available for ordering at a location, starting
 * from the store's next open day.
 *
 * A new list is emitted each time the closing time of that open day is reached.
 */
class ObserveAvailableOrderDates(
    private val dispatchers: CoroutineDispatchers,
    private val clock: ServerSyncClock,
    private val context: Context
) : SubjectInteractor<ObserveAvailableOrderDates.OrderDateParams, List<LocalDate>>() {

    /**
     * Offsets 0 through 59, so each list holds 60 dates: an open date D gives D through D+59.
     */
    private val dayRange = (0.toLong() until ORDER_AHEAD_MAX_DAYS)
    override fun createObservable(params: OrderDateParams): Flow<List<LocalDate>> {
        val location = params.location ?: return flowOf(emptyList())

        return flow {
            Timber.v("Starting ObserveAvailableOrderDates with $params")

            while (currentCoroutineContext().isActive) {
                // The offset is recomputed on each pass because it is derived from the current
                // clock.
                val zoneOffset = location.zoneOffset(clock)
                val now = clock.instant().atOffset(zoneOffset)

                val (openDate, openHours) = location.storeHours.nextOpen(now.toLocalDateTime(), context)
                val availableDays = dayRange.map { openDate.plusDays(it) }
                emit(availableDays)

                val delayUntil = openDate.atTime(openHours.close).atOffset(zoneOffset)

                // Now we just wait until we need to refresh
                Timber.v("Delaying time slots until $delayUntil")
                // If closing time has already passed, the difference is zero or negative, so delay
                // returns at once and the loop recomputes straight away.
                delay(delayUntil.toInstant().toEpochMilli() - now.toInstant().toEpochMilli())
            }
        }.flowOn(dispatchers.computation)
    }

    companion object {
        private const val ORDER_AHEAD_MAX_DAYS = 60L
    }

    data class OrderDateParams(val location: Location?, val cartMenuType: CartMenuType)
}
