package com.solrivan.auth

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import com.solrivan.account.destination.AccountDestination
import com.solrivan.app.MainActivity
import com.solrivan.app.SolriVanApp
import com.solrivan.auth.destination.AccountDetailsLandingDestination
import com.solrivan.auth.destination.SignInSignUpDestination
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.data.remote.authenticator.msal.GetMsalConfigData
import com.solrivan.domain.entities.Authenticator
import com.solrivan.domain.entities.auth.Account
import com.solrivan.location.AppWiredTest
import com.solrivan.logout.destination.LogoutDestination
import com.solrivan.services.model.loyalty.LoyaltyAccountParams
import com.solrivan.services.repository.LoyaltyAccountRepository
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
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
 * by e-mail, reset password and MFA from the account page, sign out through the logout dialog,
 * delete the account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class AuthJobsTest : AppWiredTest() {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Clicks the [text] item of the screen's list, scrolled into view once the list holds it. */
    private fun click(text: String) {
        until { runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text)) }.isSuccess }
        compose.onNodeWithText(text).performClick()
    }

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
        // The account's tfp claim names the user flow that last issued it.
        val flows = runBlocking { koin.get<GetMsalConfigData>()() }
        fun issuedBy() = account()?.claims?.get("tfp")
        // The change-password link sits on the rewards account page: the new account joins rewards.
        runBlocking {
            koin.get<LoyaltyAccountRepository>().createAccount(LoyaltyAccountParams("new@solrivan.test", "Ann", "Lee", "6155550100"))
        }
        go(SignInSignUpDestination.signinRoute("new@solrivan.test"))
        until { account()?.email == "new@solrivan.test" && issuedBy() == flows.signInSignUpPolicy }
        until { koin.get<LoyaltyAccountService>().accountState.value is LoyaltyAccountState.SignedIn }

        // The account entry leads a member to the rewards account page, which offers both links
        // (the MFA one with two-factor sign-in on).
        koin.get<FeatureFlagRepository>().setFeatureFlag(CbFeatureFlag.TWO_FACTOR_AUTH.key, true)
        go(AccountDetailsLandingDestination.route())
        until { shows("MY ACCOUNT") && shows("Ann") }
        click("Change password")
        until { issuedBy() == flows.forgotPasswordPolicy }
        click("Update two-step verification")
        until { issuedBy() == flows.setupMFAPolicy }
        assertEquals("new@solrivan.test", account()?.email)

        go(LogoutDestination.route())
        until { shows("Are you sure you want to log out?") }
        compose.onNodeWithText("Log out", ignoreCase = true).performClick()
        until { shows("COME BACK") }
        assertNull(account())
    }

    @Test
    fun aDeletedAccountIsSignedOut() {
        signIn("gone@solrivan.test")
        go(AccountDestination.route())
        until { shows("ARE YOU SURE YOU WANT TO DELETE YOUR ACCOUNT?") }
        compose.onNodeWithText("Yes, delete my account", ignoreCase = true).performClick()
        until { account() == null }
    }
}
