/*
 * Sets the installed versionName to 1.0.0 while the minimum version is 99.0.0, so launching the
 * main activity must land on the update screen. The test also checks that the Home tab never
 * appears.
 */
package com.solrivan.forceupdate

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class ForceUpdateTest : SolriVanAppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        // JUnit 4 needs static class hooks, so they live in the companion with @JvmStatic.
        // minVersion 99.0.0 is in place before any test launches the app and is removed after the
        // last one.
        @BeforeClass @JvmStatic fun startStandIns() = StandIns.start(mapOf("minVersion" to "99.0.0"))
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    @Test
    fun anAppOlderThanTheMinimumVersionShowsTheForceUpdateScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric's package manager shadow edits this package's versionName before launch, so
        // the app compares 1.0.0 against 99.0.0.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        // launchMain waits for the "TIME TO UPDATE" node first, and use closes the activity after
        // the Home check.
        compose.launchMain(first = hasText("TIME TO UPDATE")).use {
            compose.onNodeWithText("Home").assertDoesNotExist()
        }
    }
}
