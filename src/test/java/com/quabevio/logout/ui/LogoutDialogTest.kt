package com.quabevio.logout.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solrivan.app.MainActivity
import com.solrivan.app.SolriVanApp
import com.solrivan.domain.entities.Authenticator
import com.solrivan.navigation.Navigator
import com.solrivan.testsupport.SolriVanAppTest
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class LogoutDialogTest : SolriVanAppTest() {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun logoutSignsTheMemberOutAndShowsTheLoggedOutPane() {
        val authenticator = getKoin().get<Authenticator>()
        runBlocking { authenticator.signinSignup(WeakReference(compose.activity), "member@solrivan.test") }
        compose.mainClock.advanceTimeBy(10_000)

        getKoin().get<Navigator>().navigate("logout")
        compose.waitUntil(10_000) { shows("Are you sure") }
        compose.onNodeWithText("LOGOUT").performClick()

        compose.waitUntil(10_000) { shows("COME BACK") }
        assertNull(runBlocking { authenticator.acquireToken() }.account)
    }
}
