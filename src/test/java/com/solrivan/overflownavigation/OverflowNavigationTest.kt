package com.solrivan.overflownavigation

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.solrivan.destination.LocationsDestination
import com.solrivan.theme.SolriVanTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OverflowNavigationTest {
    @get:Rule val compose = createComposeRule()

    @After fun tearDown() { stopKoin() }

    @Test
    fun menuEntriesNavigateToTheirRoutes() {
        val routes = mutableListOf<String>()
        compose.setContent {
            SolriVanTheme {
                OverflowNavigation(
                    isOrderHistoryEnabled = true,
                    account = null,
                    isLoggedIn = false,
                    onNavigate = { routes += it },
                    onPassiveFeedback = {},
                    isSigningIn = false,
                )
            }
        }
        compose.onNodeWithText("LOCATIONS LABEL", ignoreCase = true).performScrollTo().performClick()
        compose.onNodeWithText("Terms label", ignoreCase = true).performScrollTo().performClick()
        assertEquals(listOf(LocationsDestination.route(), NavInfo.Terms.route), routes)
    }
}
