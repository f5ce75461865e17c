package com.solrivan.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solrivan.app.Models.MasterModel
import com.solrivan.app.Utils.Network.Responses.CreateAccountResponse
import com.solrivan.app.Utils.Network.RetrofitHelper
import com.solrivan.app.Utils.SharedPref
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** Helpers the older app's screen tests share: start a screen by Intent, type, tap and wait for the backend stand-in. */
object OldAppTestSupport {

    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(context, type)): T {
        val controller = Robolectric.buildActivity(type, intent)
        controller.get().setTheme(R.style.OldApp)
        return controller.setup().get()
    }

    /** Runs the main looper (and its clock) until [done] holds: the stand-in answers on other threads. */
    fun waitFor(what: String = "condition", state: () -> Any? = { "" }, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        var ok = done()
        while (!ok && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
            ok = done()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out waiting for $what ${state()}", ok)
    }

    /** Types into a field as a user does: the field takes the focus first (the one before loses it). */
    fun Activity.type(id: Int, text: String) {
        val field = findViewById<EditText>(id)
        assertTrue("field $id is not shown", field.isShown)
        field.requestFocus()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        field.setText(text)
    }

    /** The user leaves field [id] (closes the keyboard): the field loses the focus and hears of it, as Android tells it. */
    fun Activity.leaveField(id: Int) {
        val field = findViewById<View>(id)
        if (field.hasFocus()) field.clearFocus() else field.onFocusChangeListener?.onFocusChange(field, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    fun Activity.tap(id: Int) {
        val view = findViewById<View>(id)
        assertTrue("view $id is disabled", view.isEnabled)
        assertTrue("view $id is not shown", view.isShown)
        assertTrue(view.performClick())
    }

    fun Activity.nextStarted(): String? = shadowOf(this).nextStartedActivity?.component?.className

    /** Forgets the older app's cached answers and stored user/cart, as a fresh install would have. */
    fun freshInstall() {
        settleRequests()
        // The installed app's Facebook set-up (its manifest's app id and client token), with automatic logging off.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId("1")
            FacebookSdk.setClientToken("stand-in")
            FacebookSdk.setAutoLogAppEventsEnabled(false)
            FacebookSdk.setAdvertiserIDCollectionEnabled(false)
            @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(context)
        }
        val model = MasterModel.instance
        model.javaClass.declaredFields.filter { it.type == String::class.java }.forEach { it.isAccessible = true; it.set(model, null) }
        context.getSharedPreferences("solrivan_prefs", 0).edit().clear().commit()
        freshPrefs()
        com.solrivan.app.Utils.OrderState.resetChangeOrderFlow()
    }

    /**
     * Waits for the older app's requests still under way (an earlier test's screens' too) and runs
     * their answers, which arrive on the main looper, before the test sets its state.
     */
    fun settleRequests() {
        val field = RetrofitHelper::class.java.getDeclaredField("INSTANCES").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        fun clients() = synchronized(RetrofitHelper::class.java) { (field.get(null) as Map<String, Retrofit>).values.map { it.callFactory() as OkHttpClient } }
        waitFor("requests under way") { clients().all { it.dispatcher.runningCallsCount() == 0 } }
        // What those answers started is not this test's.
        generateSequence { shadowOf(context as Application).nextStartedActivity }.count()
    }

    /**
     * SharedPref keeps the preferences of the app that first asked for it, for the whole process;
     * each test has an app of its own, whose preferences it must read and write (bound here, before
     * an earlier test's screen can ask first).
     */
    fun freshPrefs() {
        SharedPref::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        SharedPref.getInstance(context)
    }

    /** Creates an account at the stand-in and stores its token as a signed-in user would have it. */
    fun signedIn(email: String, password: String = "secret-12!"): String {
        val body = JsonObject().apply {
            addProperty("firstname", "Ann"); addProperty("lastname", "Lee"); addProperty("contactnumber", "615-555-0100")
            addProperty("emailaddress", email); addProperty("password", password)
        }
        val created = Gson().fromJson(OldAppMiddlewareTest.ask("createAccount") { it.postData("createAccount", body, true) }, CreateAccountResponse::class.java)
        SharedPref.getInstance(context).setCryptoString("authToken", created.authToken)
        SharedPref.getInstance(context).setCryptoString("firstName", created.firstName)
        return created.authToken
    }
}
