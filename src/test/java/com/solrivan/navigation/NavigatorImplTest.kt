/*
 * Tests NavigatorImpl by itself, with a real DeepLinkHandlerImpl over a bare Application and none
 * of the app's modules. Events sent before anyone collects destinations must still arrive, in the
 * order sent. navigate sorts its input: a plain route, an up step, an https address, a mailto
 * address and a solrivan link each become their own NavigationEvent type.
 */
package com.solrivan.navigation

import android.app.Application
import com.solrivan.navigation.deeplink.DeepLinkHandlerImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigatorImplTest {

    /**
     * JUnit builds a new instance for each test, so every test starts with a fresh navigator and
     * no leftover events.
     */
    private val navigator = NavigatorImpl(DeepLinkHandlerImpl(RuntimeEnvironment.getApplication()))

    @After fun tearDown() { stopKoin() }

    @Test
    fun deepLinkSentBeforeTheCollectorStartsIsDelivered() = runBlocking {
        assertTrue(navigator.navigate("solrivan://menu/eat"))
        val event = navigator.destinations.first()
        assertTrue(event is NavigationEvent.DeepLink)
        assertEquals("solrivan://menu/eat", (event as NavigationEvent.DeepLink).uri.toString())
    }

    @Test
    fun eventsKeepTheirOrder() = runBlocking {
        navigator.navigate("cart")
        navigator.navigateUp()
        navigator.navigate("https://shop.example")
        navigator.navigate("mailto:help@mail.example")
        // take(4) ends the collection after four events; had any event been dropped, toList would
        // wait forever.
        val events = navigator.destinations.take(4).toList()
        assertEquals("cart", (events[0] as NavigationEvent.Directions).destination)
        assertEquals(NavigationEvent.NavigateUp, events[1])
        assertTrue(events[2] is NavigationEvent.ViewUri)
        assertTrue(events[3] is NavigationEvent.SendEmailUri)
    }
}
