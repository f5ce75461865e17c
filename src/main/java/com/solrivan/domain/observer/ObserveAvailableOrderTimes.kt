/*
 * Produces a stream of pickup time slots for one store location and date, wrapped in
 * LoadingStatus. createObservable emits Loading first. It then reads the clock in the store's
 * offset and asks getAllTimeSlots for 15-minute slots between opening and the last slot before
 * close. Next it removes the slots that GetCartUnavailableTimeSlots reports and emits the rest as
 * Success. For today's date it sleeps until the first remaining slot and then rebuilds the list,
 * so slots that have passed drop out; any other date gets a single list.
 */
package com.solrivan.domain.observer

import android.content.Context
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.core.minuteOfDayRounded
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.datetime.LocalDailyHours
import com.solrivan.domain.extension.hoursOf
import com.solrivan.domain.extension.zoneOffset
import com.solrivan.domain.interactor.cart.GetCartUnavailableTimeSlots
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.CartMenuType
import com.diamondedge.logging.logging
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import timber.log.Timber
import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import kotlin.math.max

/**
 * Observe flow of lists of time slots for a given store location and day. The output will update
 * after any previously disclosed time slot becomes unavailable. When the flow emits an empty list,
 * no slots are available.
 *  
 * Output: LoadingStatus<List<LocalDateTime>> time slots
 * Input: ObserveTimeSlotsParams (Store location, LocalDate and cart type)
 */
class ObserveAvailableOrderTimes(
    private val dispatchers: CoroutineDispatchers,
    private val clock: Clock,
    private val getCartUnavailableTimeSlots: GetCartUnavailableTimeSlots,
    private val context: Context,
) : SubjectInteractor<ObserveAvailableOrderTimes.ObserveTimeSlotsParams, LoadingStatus<List<LocalDateTime>>>() {

    data class ObserveTimeSlotsParams(
        val location: Location?,
        val date: LocalDate?,
        val cartType : CartMenuType,
    )

    override fun createObservable(params: ObserveTimeSlotsParams): Flow<LoadingStatus<List<LocalDateTime>>> {
        /**
         * Without a location or date the flow emits one Loading and completes, so collectors never
         * see Success.
         */
        if (params.location == null || params.date == null) return flowOf(LoadingStatus.Loading)
        return flow {
            emit(LoadingStatus.Loading)
            logger.verbose { "Starting ObserveAvailableOrderTimes with $params" }
            // Each pass re-reads the clock and re-fetches unavailable slots; the loop ends only on
            // cancellation or the break below.
            while (currentCoroutineContext().isActive) {
                val timeZone = params.location.zoneOffset(clock)
                val now = clock.instant().atOffset(timeZone)
                val today = now.toLocalDate()
                val isToday = params.date == today
                // A null time marks a date other than today: slots then start at opening time and
                // the loop stops after one emission.
                val time = if (isToday) now.toLocalTime() else null
                val daily = params.location.storeHours.hoursOf(params.date, context)
                val slots = getAllTimeSlots(daily, params.date, time, params.cartType)

                val unavailableTimes = getCartUnavailableTimeSlots.executeSync(
                    params = GetCartUnavailableTimeSlots.UnavailableSlotsParams(
                        storeId = params.location.menuId,
                        date = params.date
                    )
                )

                // Wrapping the unavailable times in a set keeps each membership check cheap while
                // minus drops every matching slot.
                val updatedList = slots.minus(unavailableTimes.toSet())
                emit(LoadingStatus.Success(updatedList))

                // Wait for the time slot to become unavailable.
                val nextSlot = updatedList.firstOrNull()
                // Non-today dates and empty slot lists need no timed refresh, so the flow
                // completes here.
                if (time == null || nextSlot == null) {
                    logger.verbose { "Not updating time slots on ${params.date}" }
                    break
                }
                logger.verbose { "Delaying time slots until $nextSlot" }
                // The wait is measured from the `now` of this pass, using the same offset; for
                // example, now 10:02:00 with first slot 10:30 gives 1,680,000 ms.
                delay(nextSlot.zoneMillis(timeZone) - now.toInstant().toEpochMilli())
            }
        }.flowOn(dispatchers.computation)
    }

    private fun getAllTimeSlots(
        localHours: LocalDailyHours,
        date: LocalDate,
        startTime: LocalTime?,
        cartType: CartMenuType
    ): List<LocalDateTime> {
        // Any exception, such as LocalTime.of receiving an hour of 24 or more, turns into an empty
        // list, which the caller emits as no slots available.
        return try {

            // Today's start is the current time shifted by the cart's lead minutes and rounded to
            // the slot grid; other dates use 0, so opening time wins in max.
            val minBeforeOrder = startTime?.minuteOfDayRounded(
                roundBy = SLOT_INTERVAL_MINUTES,
            minutesBefore(cartType)
            ) ?: 0
            val minOpen =
                localHours.open.minuteOfDayRounded(roundBy = SLOT_INTERVAL_MINUTES)
            val minClose = localHours.close.minuteOfDayRounded(
                roundBy = SLOT_INTERVAL_MINUTES,
                -MINUTES_BEFORE_CLOSE,
                roundUp = false
            ) // Close minus 30 minutes
            // If minStart exceeds minClose the range is empty; otherwise 600..1290 step 15 yields
            // 10:00, 10:15, through 21:30.
            val minStart = max(minOpen, minBeforeOrder)
            (minStart..minClose step SLOT_INTERVAL_MINUTES).map { minuteSlot ->
                LocalTime.of(minuteSlot / 60, minuteSlot % 60).atDate(date)
            }
        } catch (error: Exception) {
            Timber.e(error, "Failed to get list of time for hours $localHours on $date")
            emptyList()
        }

    }

    /**
     * Turns a store-local slot into epoch millis with the store's offset, matching how `now` is
     * measured.
     */
    private fun LocalDateTime.zoneMillis(offset: ZoneOffset) =
        atOffset(offset).toInstant().toEpochMilli()

    /**
     * Catering carts need 120 minutes of lead time; every other cart type needs 20.
     */
    private fun minutesBefore(cartType: CartMenuType): Int {
        return when (cartType) {
            CartMenuType.CATER_CART -> MINUTES_BEFORE_CATERING_ORDER
            else -> MINUTES_BEFORE_ORDER
        }
    }

    companion object {
        private val logger = logging()
    }
}
