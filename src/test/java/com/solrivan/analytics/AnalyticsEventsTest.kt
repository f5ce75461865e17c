/*
 * Checks that events sent through the analytics repository and the LogEvent interactor reach the
 * Firebase Analytics SDK in order and carry the login state parameter. It runs under Robolectric
 * with a plain Application and starts Koin inside the test.
 */
package com.solrivan.analytics

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.solrivan.domain.interactor.LogEvent
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.testsupport.startDomainKoin
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsEventsTest {

    private val sdk get() = FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext())

    @After
    fun tearDown() {
        // Stopping Koin after each test lets the next test start its own domain graph.
        stopKoin()
    }

    @Test
    fun eventsAreLoggedWithTheLoginState() {
        val koin = startDomainKoin()
        // Counting the existing events first lets the assertions look only at what this test
        // logged.
        val before = sdk.events.size

        koin.get<AnalyticsRepository>().logSelectQRCode()
        runBlocking { koin.get<LogEvent>().executeSync(LogEvent.Params("customTest", null)) }

        val logged = sdk.events.drop(before)
        assertEquals(listOf("select_content", "customTest"), logged.map { it.name })
        assertEquals("logged_out", logged.first().params.getString(LOGIN_STATE_KEY))
    }
}
