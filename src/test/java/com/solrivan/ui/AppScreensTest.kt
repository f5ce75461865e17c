package com.solrivan.ui

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.solrivan.forceupdate.ui.composable.ForceUpdateScreen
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
}
