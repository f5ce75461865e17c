/*
 * Drives the whole app on SolriVanApp's own Koin. launchMain starts MainActivity, and the app's
 * Navigator is then asked for the account-details route. The test types a short phone number into
 * that screen and waits for the length error to appear, then completes the number and waits for
 * the error to go.
 */
package com.solrivan.ui.form

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import com.solrivan.app.SolriVanApp
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.destination.RewardsAccountDetailsDestination
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.ui.StandIns
import com.solrivan.ui.awaitGone
import com.solrivan.ui.awaitText
import com.solrivan.ui.launchMain
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The form fields as the account-details screen and its view model use them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class AccountDetailsFormTest : SolriVanAppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        // Publishes an empty remote-config map before this class's app fetches its values;
        // stopStandIns publishes an empty map again afterwards.
        @BeforeClass @JvmStatic fun startStandIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    @Test
    fun aShortPhoneNumberShowsItsErrorUntilItIsComplete() {
        // use closes the ActivityScenario when the block ends, even if an await fails.
        compose.launchMain().use {
            GlobalContext.get().get<Navigator>().navigate(RewardsAccountDetailsDestination.route())
            compose.awaitText("Phone number")
            compose.onNodeWithText("Phone number").performTextInput("555")
            compose.awaitText("Enter a 10-digit phone number.")
            // The field is now found by the "555" it holds. Adding "5550100" makes ten digits, the
            // length at which the error should clear.
            compose.onNode(hasSetTextAction() and hasText("555")).performTextInput("5550100")
            compose.awaitGone(hasText("Enter a 10-digit phone number."))
        }
    }
}
