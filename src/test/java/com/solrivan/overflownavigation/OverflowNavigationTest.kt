package com.solrivan.overflownavigation

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solrivan.app.SolriVanApp
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.ui.StandIns
import com.solrivan.ui.await
import com.solrivan.ui.awaitGone
import com.solrivan.ui.clickOn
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
class OverflowNavigationTest : SolriVanAppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        @BeforeClass @JvmStatic fun startStandIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    private val terms = hasText("Terms label", ignoreCase = true)
    private val privacy = hasText("Privacy label", ignoreCase = true)

    @Test
    fun moreMenuEntriesOpenTheirScreens() {
        compose.launchMain().use { scenario ->
            compose.onNodeWithText("More label").performClick()
            compose.await(privacy)
            compose.clickOn(terms)
            compose.awaitGone(privacy)
            compose.await(terms)

            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.await(privacy)
            compose.clickOn(privacy)
            compose.awaitGone(terms)
            compose.await(privacy)
        }
    }
}
