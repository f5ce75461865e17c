package com.solrivan.ui

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.solrivan.domain.entities.content.MaintenancePageData
import com.solrivan.domain.entities.maintenancemode.MaintenancePageContent
import com.solrivan.forceupdate.ui.composable.ForceUpdateScreen
import com.solrivan.maintenancemode.ui.composable.MaintenanceScreen
import com.solrivan.theme.SolriVanTheme
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppScreensTest {
    @get:Rule val compose = createComposeRule()

    @After fun tearDown() { stopKoin() }

    @Test
    fun forceUpdateScreenShowsItsMessage() {
        compose.setContent { SolriVanTheme { ForceUpdateScreen() } }
        compose.onNodeWithText("FORCE UPDATE TITLE").assertExists()
    }

    @Test
    fun maintenanceScreenShowsThePageContentOnceLoaded() {
        val content = MaintenancePageContent(MaintenancePageData(title = "Back soon", body = "We are tidying up"))
        compose.setContent { SolriVanTheme { MaintenanceScreen(content, isLoading = false) } }
        compose.onNodeWithText("Back soon").assertExists()
        compose.onNodeWithText("We are tidying up").assertExists()
    }

    @Test
    fun maintenanceScreenShowsNoTextWhileLoading() {
        compose.setContent { SolriVanTheme { MaintenanceScreen(null, isLoading = true) } }
        compose.onNodeWithText("MAINTENANCE MODE TITLE").assertDoesNotExist()
    }
}
