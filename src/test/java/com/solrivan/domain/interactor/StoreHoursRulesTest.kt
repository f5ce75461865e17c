/*
 * Decodes one store open 7:00 AM to 10:00 PM every day in UTC and fixes kotlin.time.Clock at a
 * chosen moment. It then checks what GetStoreTodaysHours reports (status, next change, tomorrow's
 * opening) and the week that GetStoreDailyDisplayHours builds from it. Each koinAt call starts a
 * fresh Koin graph with that clock. hoursAt stops the graph at once, and tearDown stops any other.
 * Two tests change the device's 12/24-hour setting or language and then re-run the open-status
 * check, which must give the same result.
 */
package com.solrivan.domain.interactor

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.solrivan.domain.entities.datetime.StoreOpenStatus
import com.solrivan.domain.entities.datetime.TodaysHours
import com.solrivan.services.model.location.Location
import com.solrivan.testsupport.startDomainKoin
import kotlin.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreHoursRulesTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    // Open 7:00 AM to 10:00 PM every day, in UTC.
    private val store: Location = Json.decodeFromString(
        """
        {"milesFromSource":null,"averageWaitTime":"","hasWaitList":false,"latitude":36.1,"longitude":-86.7,
         "detail":{"storeId":"101","vendorId":"v101","storeNumber":"101","name":"Store","alternateName":"Store",
                   "about":"","specialNotes":null},
         "contact":{"address1":"1 Main St","address2":null,"city":"Town","state":"TN","zip":"37000",
                    "country":"US","phone":""},
         "amenities":[],"storeServices":[],
         "storeHours":{"daily":[${List(7) { """{"open":"7:00 AM","close":"10:00 PM"}""" }.joinToString()}],
                       "timeZoneName":"UTC","temporarilyClosed":false,"specialHours":null},
         "storeType":{"type":"com.solrivan.services.model.location.StoreType.Regular"},
         "catering":{"delivery":false,"deliveryAvailable":false,"deliveryLaunchDate":"","menu":false},
         "menuId":"m101","cateringMenuId":"c101","onlineOrdering":true}
        """.trimIndent()
    )

    // 2026-03-04 is a Wednesday.
    private fun koinAt(utcTime: String): Koin {
        // This is kotlin.time.Instant, not java.time; the appended Z makes the text a UTC instant.
        val now = Instant.parse("2026-03-04T${utcTime}Z")
        return startDomainKoin(emptyMap(), module {
            // The Clock is bound as a single whose now() always returns the same instant, so time
            // does not move while a use case runs.
            single<kotlin.time.Clock> { object : kotlin.time.Clock { override fun now() = now } }
        })
    }

    /**
     * Starts Koin, runs the use case, and stops Koin in also, so that several hoursAt calls can
     * run in one test.
     */
    private fun hoursAt(utcTime: String): TodaysHours =
        runBlocking { koinAt(utcTime).get<GetStoreTodaysHours>().executeSync(store) }.also { stopKoin() }

    @Test
    fun openUntilHalfAnHourBeforeClosing() {
        val hours = hoursAt("13:00:00")
        assertEquals(StoreOpenStatus.OPEN, hours.openStatus)
        // At 13:00 the store is open, and the next change comes at 21:30, half an hour before the
        // 22:00 close, when the status turns to CLOSING_SOON.
        assertEquals(Instant.parse("2026-03-04T21:30:00Z").toEpochMilliseconds(), hours.nextChangeMillis)
    }

    // The API's hours read the same whatever the device's 12/24-hour setting or language.
    @Test
    fun hoursParseOnA24HourDevice() {
        // Writes "24" to TIME_12_24 in Robolectric's system settings before re-running the check,
        // which must still read "7:00 AM" and "10:00 PM".
        Settings.System.putString(ApplicationProvider.getApplicationContext<Application>().contentResolver, Settings.System.TIME_12_24, "24")
        openUntilHalfAnHourBeforeClosing()
    }

    @Test
    @Config(qualifiers = "ko")
    fun hoursParseOnAKoreanDevice() {
        // Under the "ko" resource qualifier, with the 12-hour setting, the same API strings must
        // still parse.
        Settings.System.putString(ApplicationProvider.getApplicationContext<Application>().contentResolver, Settings.System.TIME_12_24, "12")
        openUntilHalfAnHourBeforeClosing()
    }

    @Test
    fun closingSoonInTheLastHalfHour() {
        // 21:45 falls inside the 21:30 to 22:00 window.
        assertEquals(StoreOpenStatus.CLOSING_SOON, hoursAt("21:45:00").openStatus)
    }

    @Test
    fun afterClosingItOpensTomorrow() {
        val hours = hoursAt("23:00:00")
        assertEquals(StoreOpenStatus.CLOSED, hours.openStatus)
        // At 23:00, after closing, the next opening is the following day, and opensAt keeps the
        // API's "7:00 AM" form.
        assertTrue(hours.opensTomorrow)
        assertEquals("7:00 AM", hours.opensAt)
    }

    @Test
    fun dailyHoursListSundayFirstAndMarkToday() {
        // One graph serves both use cases, because today's result feeds the daily params; tearDown
        // stops it.
        val koin = koinAt("13:00:00")
        val today = runBlocking { koin.get<GetStoreTodaysHours>().executeSync(store) }
        val days = runBlocking {
            koin.get<GetStoreDailyDisplayHours>().executeSync(GetStoreDailyDisplayHours.Params(store, today))
        }
        assertEquals(7, days.size)
        // Days run from Sunday, so the fixed day is the fourth entry, index 3, and only that entry
        // is marked current.
        assertEquals(listOf(false, false, false, true, false, false, false), days.map { it.isCurrent })
        assertEquals("7:00 AM", days.first().opensAt)
    }
}
