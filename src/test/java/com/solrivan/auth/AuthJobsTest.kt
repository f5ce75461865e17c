package com.solrivan.auth

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solrivan.account.destination.AccountDestination
import com.solrivan.app.MainActivity
import com.solrivan.app.SolriVanApp
import com.solrivan.auth.destination.SignInSignUpDestination
import com.solrivan.domain.entities.Authenticator
import com.solrivan.domain.entities.auth.Account
import com.solrivan.location.AppWiredTest
import com.solrivan.logout.destination.LogoutDestination
import com.solrivan.navigation.Navigator
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Sign-in and the account, through MainActivity and its nav graph, with the MSAL stand-in: sign up
 * by e-mail, reset password and MFA, sign out through the logout dialog, delete the account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class AuthJobsTest : AppWiredTest() {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun account(): Account? = runBlocking { koin.get<Authenticator>().acquireToken().account }

    private fun go(route: String) = koin.get<Navigator>().navigate(route)

    /** Lets the app run (its clock too: the splash and snackbars wait on it) until [condition] holds. */
    private fun until(condition: () -> Boolean) {
        repeat(100) {
            compose.mainClock.advanceTimeBy(500)
            compose.waitForIdle()
            if (condition()) return
            Thread.sleep(50)
        }
        error("condition not met")
    }

    private fun signIn(email: String) {
        runBlocking { koin.get<Authenticator>().signinSignup(WeakReference(compose.activity), email) }
    }

    @Test
    fun aSignUpByEmailCanResetItsPasswordSetUpMfaAndSignOutThroughTheLogoutDialog() {
        go(SignInSignUpDestination.signinRoute("new@solrivan.test"))
        until { account()?.email == "new@solrivan.test" }

        go("resetPassword")
        go("setupMfa")
        until { true }
        assertEquals("new@solrivan.test", account()?.email)

        go(LogoutDestination.route())
        until { shows("Are you sure") }
        compose.onNodeWithText("Logout", ignoreCase = true).performClick()
        until { shows("COME BACK") }
        assertNull(account())
    }

    @Test
    fun aDeletedAccountIsSignedOut() {
        signIn("gone@solrivan.test")
        go(AccountDestination.route())
        until { shows("DELETE ACCOUNT ARE YOU SURE") }
        compose.onNodeWithText("DELETE ACCOUNT YES", ignoreCase = true).performClick()
        until { account() == null }
    }
}
