/*
 * Starts the backend for this class with maintenanceMode set to true, then launches the app. It
 * checks that the maintenance page's text is shown and that the Home tab is absent.
 */
package com.solrivan.maintenancemode

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.solrivan.app.SolriVanApp
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.ui.StandIns
import com.solrivan.ui.launchMain
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class MaintenanceModeTest : SolriVanAppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        // The flag is set once for the whole class, so every test here sees maintenance mode until
        // stop runs after the last test.
        @BeforeClass @JvmStatic fun startStandIns() = StandIns.start(mapOf("maintenanceMode" to "true"))
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    @Test
    fun theMaintenanceFlagShowsThePageFromTheContentService() {
        compose.launchMain(first = hasText("We'll be right back")).use {
            compose.onNodeWithText("Thanks for your patience").assertExists()
            // A missing Home node proves the maintenance page replaced the usual screens rather
            // than showing alongside them.
            compose.onNodeWithText("Home").assertDoesNotExist()
        }
    }
}
