package com.solrivan.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.solrivan.menu.order.common.Destinations as MenuOrderScreens
import com.solrivan.stubs.backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A tapped solrivan://menu link: MainActivity gets the VIEW intent and shows the menu graph's first
 * screen, whose store search needs the Places client.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShellMenuLinkTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    init {
        System.setProperty("solrivan.backend.url", BackendStandIn.start())
    }

    @After
    fun tearDown() {
        stopKoin()
        BackendStandIn.stop()
    }

    @Test
    fun menuLinkOpensTheMenu() {
        // No store is chosen yet, so the menu asks for one first.
        assertEquals(MenuOrderScreens.MenuSelectStore.route, compose.landingRoute("solrivan://menu/main", MenuOrderScreens.MenuSelectStore.route))
    }
}
