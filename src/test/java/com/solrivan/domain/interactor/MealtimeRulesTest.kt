/*
 * Pins the clock and asks GetCurrentMealtime which meal period covers that moment for a store open
 * 7:00 to 22:00 UTC. The tests check a period's bounds and the closed state either side of the
 * opening hours. Each mealAt call starts its own Koin graph with the fixed Clock and stops it
 * again, so one test can call it several times.
 */
package com.solrivan.domain.interactor

import android.app.Application
import com.solrivan.domain.entities.datetime.Meal
import com.solrivan.domain.entities.datetime.OffsetDailyHours
import com.solrivan.testsupport.startDomainKoin
import java.time.Clock
import java.time.Instant
import java.time.OffsetTime
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MealtimeRulesTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun mealAt(utcTime: String): com.solrivan.domain.entities.datetime.OffsetMealtime {
        val clock = Clock.fixed(Instant.parse("2026-03-04T${utcTime}Z"), ZoneOffset.UTC)
        // Passes no remote config values, plus a module that binds Clock to the fixed one the use
        // case reads.
        val koin = startDomainKoin(emptyMap(), module { factory<Clock> { clock } })
        val hours = OffsetDailyHours(
            open = OffsetTime.of(7, 0, 0, 0, ZoneOffset.UTC),
            close = OffsetTime.of(22, 0, 0, 0, ZoneOffset.UTC),
        )
        // Koin is stopped right away so the next mealAt in the same test can start it again;
        // tearDown covers a call that throws.
        return runBlocking { koin.get<GetCurrentMealtime>().executeSync(hours) }.also { stopKoin() }
    }

    @Test
    fun lunchRunsFromNoonToSix() {
        val meal = mealAt("13:30:00")
        assertEquals(Meal.LUNCH, meal.meal)
        // At 13:30 the period is lunch, bounded at 12:00 and 18:00 rather than at the store's
        // hours.
        assertEquals(OffsetTime.of(12, 0, 0, 0, ZoneOffset.UTC), meal.startTime)
        assertEquals(OffsetTime.of(18, 0, 0, 0, ZoneOffset.UTC), meal.endTime)
    }

    @Test
    fun breakfastStartsAtOpeningAndDinnerEndsAtClosing() {
        assertEquals(OffsetTime.of(7, 0, 0, 0, ZoneOffset.UTC), mealAt("07:00:00").startTime)
        // The first and last periods take their outer bounds from the opening hours, so breakfast
        // starts at 7:00, the open time. At 21:59 the time still falls in dinner, which ends at
        // 22:00, the close time.
        assertEquals(OffsetTime.of(22, 0, 0, 0, ZoneOffset.UTC), mealAt("21:59:00").endTime)
    }

    @Test
    fun outsideTheOpeningHoursTheStoreIsClosed() {
        // The close time itself already counts as closed, as does a minute before opening.
        assertEquals(Meal.CLOSED, mealAt("22:00:00").meal)
        assertEquals(Meal.CLOSED, mealAt("06:59:00").meal)
    }
}
