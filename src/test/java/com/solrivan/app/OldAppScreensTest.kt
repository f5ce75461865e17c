/*
 * Checks the older splash screen's routing and the no-network screen, each started through
 * Robolectric with the OldApp theme set before setup. Before each test, preferences are rebound to
 * that test's application; afterwards the auth token and the stored cart id are removed. Splash
 * tests change what is stored (nothing, a cart id, an auth token) or the installed version, then
 * read from the splash's shadow the screens it started. The stored-basket cases wait until a
 * screen has started and the Retrofit client has no running calls, so the basket answer has been
 * handled before the list is read.
 */
package com.solrivan.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.solrivan.app.Activities.GuestActivity
import com.solrivan.app.Activities.HomeActivity
import com.solrivan.app.Activities.NoNetworkActivity
import com.solrivan.app.Activities.SplashScreenActivity
import com.solrivan.app.Utils.Network.RetrofitHelper
import com.solrivan.app.Utils.SharedPref
import com.solrivan.stubs.backend.BackendStandIn
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetwork

/**
 * Older screens started by Intent, as Android would, with the older app's theme.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class OldAppScreensTest {

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * The theme has to be set on the unstarted activity so that setup creates its views with it.
     */
    private fun <T : Activity> start(type: Class<T>): T {
        val controller = Robolectric.buildActivity(type)
        controller.get().setTheme(R.style.OldApp)
        return controller.setup().get()
    }

    @Before
    fun freshPrefs() = OldAppTestSupport.freshPrefs()

    @After
    fun clearPrefs() {
        // Removes the two keys the splash routes on, so a signed-in state or a stored cart cannot
        // carry into the next test.
        SharedPref.getInstance(context).removeKey("authToken")
        SharedPref.getInstance(context).removeKey("user_cart_id")
    }

    @Test
    fun oldSplashOpensTheGuestScreenWhenNobodyIsSignedIn() {
        val splash = start(SplashScreenActivity::class.java)
        assertEquals(GuestActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The splash finishes itself, so going back from the guest screen does not return to it.
        assertTrue("back from the guest screen leaves the app", splash.isFinishing)
    }

    /** Starts the splash with a stored cart id and lists the screens it opened by the time the basket request ended. */
    private fun openedAfterTheStoredBasket(): List<String> {
        // A stored cart id makes the splash ask for that basket before it moves on.
        SharedPref.getInstance(context).setValue("user_cart_id", "cart-1")
        val splash = start(SplashScreenActivity::class.java)
        // The dispatcher's running-call count shows when the basket request has ended, whether
        // with an answer or with a failure.
        val ordering = (RetrofitHelper.getInstance().callFactory() as OkHttpClient).dispatcher
        OldAppTestSupport.waitFor("the next screen") { shadowOf(splash).peekNextStartedActivity() != null && ordering.runningCallsCount() == 0 }
        // Drains every started Intent until none is left, so a screen started twice shows up twice
        // in the list.
        return generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component!!.className }.toList()
    }

    @Test
    fun oldSplashOpensTheGuestScreenOnceTheStoredBasketIsAnswered() {
        System.setProperty("solrivan.backend.url", BackendStandIn.start())
        try {
            assertEquals(listOf(GuestActivity::class.java.name), openedAfterTheStoredBasket())
        } finally {
            BackendStandIn.stop()
            System.clearProperty("solrivan.backend.url")
        }
    }

    @Test
    fun oldSplashOpensTheGuestScreenWhenTheStoredBasketCannotBeLoaded() {
        // Nothing listens at the host setting's default address here, so the request for the stored basket fails.
        assertEquals(listOf(GuestActivity::class.java.name), openedAfterTheStoredBasket())
    }

    @Test
    fun oldSplashOffersTheUpdateWhenTheInstalledVersionIsBehindTheLiveOne() {
        FirebaseApp.initializeApp(context)
        // The installed version is set to "5.0.0", and the test expects the splash to find it
        // behind the live one.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "5.0.0"
        val splash = start(SplashScreenActivity::class.java)
        // Runs the main looper so the update dialog can show, and the assertions below expect no
        // screen to be started.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun oldSplashOpensHomeForASignedInUser() {
        // The token is stored the way the app reads a signed-in user.
        SharedPref.getInstance(context).setCryptoString("authToken", "token-1")
        val splash = start(SplashScreenActivity::class.java)
        val next = generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component!!.className }.toList()
        // contains rather than equals, since the splash may start more than one screen; the
        // message lists them all.
        assertTrue(next.toString(), next.contains(HomeActivity::class.java.name))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun noNetworkScreenClosesWhenTheNetworkReturns() {
        val screen = start(NoNetworkActivity::class.java)
        assertFalse(screen.isFinishing)
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Tells every registered network callback that a network is available, as Android does
        // when the connection returns.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(7)) }
        assertTrue(screen.isFinishing)
    }
}
