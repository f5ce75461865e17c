/*
 * Works out a store's open status for the current moment in the store's own UTC offset, using the
 * server-synced clock. It reads today's entry from the Monday-first daily hours and places its
 * open and close times at that offset. It then compares the current time of day against them. Each
 * result carries the epoch millis at which that status next changes.
 */
package com.solrivan.domain.interactor

import android.content.Context
import com.solrivan.domain.ResultInteractor
import com.solrivan.domain.entities.datetime.LocalDailyHours
import com.solrivan.domain.entities.datetime.OffsetDailyHours
import com.solrivan.domain.entities.datetime.StoreOpenStatus
import com.solrivan.domain.entities.datetime.TodaysHours
import com.solrivan.domain.extension.zoneOffset
import com.solrivan.domain.util.ServerSyncClock
import com.solrivan.services.model.location.Location
import timber.log.Timber
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import javax.inject.Inject

class GetStoreTodaysHours @Inject constructor(
    private val clock: ServerSyncClock,
    private val context: Context
) :
    ResultInteractor<Location, TodaysHours>() {

    override suspend fun doWork(params: Location): TodaysHours {
        val store = params.storeHours
        // Computed outside the try, so a failure resolving the offset propagates instead of
        // producing the fallback result.
        val zoneOffset = params.zoneOffset(clock)
        return try {
            val zonedNow =
                OffsetDateTime.now(clock).withOffsetSameInstant(zoneOffset)
            val todayAtMidnightInStoreZone = zonedNow.toLocalDate()
            val currentTime = zonedNow.toOffsetTime()
            // dayOfWeek.value runs from 1 for Monday to 7 for Sunday. Subtracting 1 gives today's
            // zero-based index in daily, so Monday gives 0. This is what dayIndexFromMonday
            // reports in the three same-day cases.
            val yesterdayDayIndex = zonedNow.dayOfWeek.value - 1
            val todayDayIndex = zonedNow.dayOfWeek.value
            val todayHours = store.daily[todayDayIndex - 1]
            val todayLocalStoreHours =
                LocalDailyHours.from(todayHours, context = context)
            val openTodayAtOffset =
                todayLocalStoreHours.open.atOffset(zoneOffset)
            val closeTodayAtOffset =
                todayLocalStoreHours.close.atOffset(zoneOffset)

            val offsetTodaysHours =
                OffsetDailyHours(openTodayAtOffset, closeTodayAtOffset)

            // Both sides are OffsetTimes at the same offset, so each comparison is plain
            // time-of-day order in the store's zone.
            when {
                currentTime < openTodayAtOffset -> TodaysHours(
                    opensAt = todayHours.open,
                    openStatus = StoreOpenStatus.CLOSED,
                    // closed now, but will be open today
                    nextChangeMillis = openTodayAtOffset
                        .atDate(todayAtMidnightInStoreZone)
                        .toInstant()
                        .toEpochMilli(),
                    opensTomorrow = false,
                    dayIndexFromMonday = yesterdayDayIndex,
                    offsetHours = offsetTodaysHours
                )

                else -> {
                    // Example: a closing time of 21:00 gives 20:30. At 20:10 the store is OPEN
                    // until 20:30, at 20:45 it is CLOSING_SOON until 21:00, and at 21:05 it falls
                    // to the tomorrow branch.
                    val closingSoonAt = closeTodayAtOffset.minusMinutes(30)
                    when {
                        currentTime < closeTodayAtOffset && currentTime < closingSoonAt -> TodaysHours(
                            opensAt = null,
                            openStatus = StoreOpenStatus.OPEN,
                            // open for business now, but is closing soon at this time
                            nextChangeMillis = closingSoonAt
                                .atDate(todayAtMidnightInStoreZone)
                                .toInstant()
                                .toEpochMilli(),
                            opensTomorrow = false,
                            dayIndexFromMonday = yesterdayDayIndex,
                            offsetHours = offsetTodaysHours
                        )

                        currentTime < closeTodayAtOffset -> TodaysHours(
                            opensAt = null,
                            openStatus = StoreOpenStatus.CLOSING_SOON,
                            nextChangeMillis = closeTodayAtOffset
                                .atDate(todayAtMidnightInStoreZone)
                                .toInstant()
                                .toEpochMilli(),
                            opensTomorrow = false,
                            dayIndexFromMonday = yesterdayDayIndex,
                            offsetHours = offsetTodaysHours
                        )

                        else -> {
                            // todayDayIndex is one-based, so modulo 7 yields tomorrow's zero-based
                            // index. Monday (1) gives 1, which is Tuesday's entry, and Sunday (7)
                            // wraps to 0, Monday's.
                            val tomorrowDayIndex =
                                todayDayIndex % 7
                            val tomorrowHours = store.daily[tomorrowDayIndex]
                            // Truncation happens in the store's offset, so this is the store's
                            // next midnight, not UTC midnight.
                            val tomorrowMorningAtMidnightZulu = zonedNow
                                .plusDays(1)
                                .truncatedTo(ChronoUnit.DAYS)
                                .toInstant()
                                .toEpochMilli()
                            // After closing, dayIndexFromMonday names tomorrow, so the display
                            // list marks the next day as current. offsetHours still holds today's
                            // times.
                            TodaysHours(
                                opensAt = tomorrowHours.open,
                                openStatus = StoreOpenStatus.CLOSED,
                                nextChangeMillis = tomorrowMorningAtMidnightZulu,
                                opensTomorrow = true,
                                dayIndexFromMonday = tomorrowDayIndex,
                                offsetHours = offsetTodaysHours
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure in the body lands here, such as a daily list shorter than the day index
            // needs.
            Timber.e(e, "Failed to get today's hours for $store")
            // The fallback reports CLOSED, with Long.MAX_VALUE as a next change time that is never
            // reached, and Monday as the current day.
            TodaysHours(
                opensAt = null,
                openStatus = StoreOpenStatus.CLOSED,
                nextChangeMillis = Long.MAX_VALUE,
                opensTomorrow = false,
                dayIndexFromMonday = 0
            )
        }
    }
}
