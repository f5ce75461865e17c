package com.solrivan.app

import com.solrivan.app.application.CBApplication
import android.content.Intent
import android.widget.TextView
import com.solrivan.app.Activities.CreateAccountActivity
import com.solrivan.app.Activities.HomeActivity
import com.solrivan.app.Activities.SignInActivity
import com.solrivan.app.Activities.ViewAccountActivity
import com.solrivan.app.Fragments.AccountCreatedFragment
import com.solrivan.app.Fragments.ForgotPasswordFragment
import com.solrivan.app.Models.User
import com.solrivan.app.OldAppTestSupport.freshInstall
import com.solrivan.app.OldAppTestSupport.nextStarted
import com.solrivan.app.OldAppTestSupport.signedIn
import com.solrivan.app.OldAppTestSupport.start
import com.solrivan.app.OldAppTestSupport.tap
import com.solrivan.app.OldAppTestSupport.type
import com.solrivan.app.OldAppTestSupport.waitFor
import com.solrivan.app.Utils.SharedPref
import com.solrivan.stubs.backend.BackendStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The older app's account screens, started by Intent and driven against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = CBApplication::class)
class OldAppAccountScreensTest {

    companion object {
        @JvmStatic @BeforeClass fun up() { System.setProperty("solrivan.backend.url", BackendStandIn.start()) }
        @JvmStatic @AfterClass fun down() { BackendStandIn.stop(); System.clearProperty("solrivan.backend.url") }
    }

    private val prefs get() = SharedPref.getInstance(OldAppTestSupport.context)

    @Before fun fresh() = freshInstall()

    @Test
    fun signInStoresTheTokenAndOpensHome() {
        // Removing authToken after signedIn leaves no stored token, so the flow below has to
        // obtain one by signing in.
        signedIn("sign@example.com")
        prefs.removeKey("authToken")
        val screen = start(SignInActivity::class.java)
        screen.type(R.id.email_field, "sign@example.com")
        screen.type(R.id.password_field, "secret-12!")
        screen.tap(R.id.acc_signin_btn)
        // The screen finishes once sign-in completes; only then is the next started activity
        // checked.
        waitFor("sign-in") { screen.isFinishing }
        assertEquals(HomeActivity::class.java.name, screen.nextStarted())
        // The first name stored after sign-in is read back with getCryptoString.
        assertEquals("Ann", prefs.getCryptoString("firstName", null))
    }

    @Test
    fun signInTypedBeforeSwitchingAwayStillSignsIn() {
        signedIn("back@example.com")
        prefs.removeKey("authToken")
        // The activity is built by hand rather than through start, so the test keeps the
        // controller and can drive the lifecycle.
        val controller = Robolectric.buildActivity(SignInActivity::class.java)
        controller.get().setTheme(R.style.OldApp)
        val screen = controller.setup().get()
        screen.type(R.id.email_field, "back@example.com")
        screen.type(R.id.password_field, "secret-12!")
        // Pausing, stopping and restarting between typing and tapping checks that the typed email
        // and password survive the activity going to the background.
        controller.pause().stop().restart().resume()
        screen.tap(R.id.acc_signin_btn)
        waitFor("sign-in") { screen.isFinishing }
        assertEquals(HomeActivity::class.java.name, screen.nextStarted())
    }

    @Test
    fun createAccountInTwoStepsShowsTheCreatedScreen() {
        val screen = start(CreateAccountActivity::class.java)
        screen.type(R.id.input_first_name, "Bo")
        screen.type(R.id.input_last_name, "Kay")
        screen.type(R.id.input_phone, "615-555-0101")
        screen.tap(R.id.next_btn)
        // The second step is reached once input_password can be found on the screen.
        waitFor("password step") { screen.findViewById<TextView>(R.id.input_password) != null }
        screen.type(R.id.input_email, "bo@example.com")
        screen.type(R.id.input_password, "secret-12!")
        screen.tap(R.id.create_account_btn)
        // Success shows as AccountCreatedFragment being added with its class name as the tag.
        waitFor("account created") { screen.supportFragmentManager.findFragmentByTag(AccountCreatedFragment::class.java.name) != null }
        assertEquals("Bo", prefs.getCryptoString("firstName", null))
    }

    @Test
    fun createAccountForAGuestSendsTheGuestsNameAndPhone() {
        val guest = User().apply { firstName = "Cy"; lastName = "Dee"; contactNumber = "615-555-0102"; email = "cy@example.com" }
        // The guest User travels as the guestUser extra, so the first step needs no typing.
        val screen = start(CreateAccountActivity::class.java, Intent(OldAppTestSupport.context, CreateAccountActivity::class.java).putExtra("guestUser", guest))
        screen.tap(R.id.next_btn)
        waitFor("password step") { screen.findViewById<TextView>(R.id.input_password) != null }
        assertEquals("cy@example.com", screen.findViewById<TextView>(R.id.input_email).text.toString())
        screen.type(R.id.input_password, "secret-12!")
        screen.tap(R.id.create_account_btn)
        waitFor("account created") { screen.supportFragmentManager.findFragmentByTag(AccountCreatedFragment::class.java.name) != null }
        assertEquals("Cy", prefs.getCryptoString("firstName", null))
    }

    @Test
    fun forgotPasswordSendsTheLinkAndCloses() {
        val screen = start(SignInActivity::class.java)
        screen.tap(R.id.forgot_password_layout)
        // The fragment is looked up by its class name, and the test waits until its view exists
        // before typing into it.
        waitFor("forgot password") { screen.supportFragmentManager.findFragmentByTag(ForgotPasswordFragment::class.java.name)?.view != null }
        screen.type(R.id.forgot_password_text, "ann@example.com")
        screen.tap(R.id.reset_password_btn)
        waitFor("reset sent") { screen.isFinishing }
    }

    @Test
    fun viewAccountShowsTheUserAndEditSavesIt() {
        signedIn("view@example.com")
        val screen = start(ViewAccountActivity::class.java)
        // The user's details arrive after the screen starts, so the test waits for the email
        // before reading the name.
        waitFor("user shown") { screen.findViewById<TextView>(R.id.email_text).text.toString() == "view@example.com" }
        assertEquals("Ann Lee", screen.findViewById<TextView>(R.id.name_text).text.toString())

        screen.tap(R.id.edit_profile_layout)
        waitFor("edit form") { screen.findViewById<TextView>(R.id.input_first_name)?.text?.toString() == "Ann" }
        screen.type(R.id.input_first_name, "Annie")
        screen.tap(R.id.save_btn)
        // Saving returns to the account view, whose name now joins the edited first name with the
        // unchanged last name.
        waitFor("back on the account") { screen.findViewById<TextView>(R.id.name_text)?.text?.toString() == "Annie Lee" }
    }

    @Test
    fun changePasswordLetsTheNewPasswordSignIn() {
        signedIn("pw@example.com")
        val screen = start(ViewAccountActivity::class.java)
        screen.tap(R.id.change_password_layout)
        waitFor("password form") { screen.findViewById<TextView>(R.id.input_current_password) != null }
        screen.type(R.id.input_current_password, "secret-12!")
        screen.type(R.id.input_new_password, "better-34!")
        screen.type(R.id.input_confirm_new_password, "better-34!")
        screen.tap(R.id.save_btn)
        // The password form has closed once input_current_password is gone from the view tree.
        waitFor("password saved") { screen.findViewById<TextView>(R.id.input_current_password) == null }
        // A postSignIn with the new password is then sent through OldAppMiddlewareTest.ask as the
        // final check.
        OldAppMiddlewareTest.ask("postSignIn") {
            it.postData("postSignIn", com.google.gson.JsonObject().apply { addProperty("login", "pw@example.com"); addProperty("password", "better-34!") }, true)
        }
    }
}
