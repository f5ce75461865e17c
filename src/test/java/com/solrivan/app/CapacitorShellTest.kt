/*
 * Drives the older app's MainActivity as a Capacitor shell under Robolectric. Each test builds the
 * activity, invokes a native plugin method through its bridge with a PluginCall, and then checks
 * whether the call resolved and what it caused: a started activity, a Marketing Cloud contact key
 * or a Firebase Analytics event.
 */
package com.solrivan.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.google.firebase.analytics.FirebaseAnalytics
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.solrivan.app.Activities.AddReceiptActivity
import com.solrivan.app.Activities.MainActivity
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.application.CBApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = CBApplication::class)
class CapacitorShellTest {

    /**
     * The OldApp theme is set on the activity before create(), so the activity is created under
     * it. The activity is returned right after create(), without being started or resumed.
     */
    private fun startShell(): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        controller.get().setTheme(R.style.OldApp)
        return controller.create().get()
    }

    /**
     * Builds the store JSON passed as payAtTableStore. Only pay_in_app, max_live_date and
     * possystem vary, and clientkey is always 130.
     */
    private fun store(payInApp: String, liveDate: String, posSystem: String) =
        """{"name":"Lab","alternate_name":"Lab 130","clientkey":"130","pay_in_app":"$payInApp","max_live_date":"$liveDate","possystem":"$posSystem"}"""

    @Test
    fun launchPayAtTableOpensAddReceiptForAQualifyingStore() {
        val shell = startShell()
        val call = PluginCall("launchPayAtTable", JSObject().put("payAtTableStore", store("1", "01/01/2020", "MAX")) as JSObject)
        shell.bridge.callPluginMethod("CBNativeMobilePlugin", "launchPayAtTable", call)

        assertTrue(call.isResolved)
        // The plugin answers by starting AddReceiptActivity, which Robolectric records instead of
        // running.
        val started = shadowOf(shell).nextStartedActivity
        assertEquals(AddReceiptActivity::class.java.name, started.component!!.className)
        val info = started.getSerializableExtra("brandify_store_info") as BrandifyStoreInfo
        assertEquals("130", info.clientkey)
    }

    @Test
    fun launchPayAtTableRefusesAStoreWithoutPayInAppOrPosSystem() {
        val shell = startShell()
        // Each store breaks one condition: a pay_in_app of 0, an empty possystem, or a
        // max_live_date in the future. No call may resolve.
        for (store in listOf(store("0", "01/01/2020", "MAX"), store("1", "01/01/2020", ""), store("1", "12/31/2999", "MAX"))) {
            val call = PluginCall("launchPayAtTable", JSObject().put("payAtTableStore", store) as JSObject)
            shell.bridge.callPluginMethod("CBNativeMobilePlugin", "launchPayAtTable", call)
            assertFalse(call.isResolved)
        }
        // No activity was started across all three refused calls.
        assertNull(shadowOf(shell).nextStartedActivity)
    }

    @Test
    fun setUserEmailSetsTheContactKey() {
        val shell = startShell()
        val call = PluginCall("setUserEmailAddrForPushNotifications", JSObject().put("emailAddress", "ann@example.com") as JSObject)
        shell.bridge.callPluginMethod("CBNativeMobilePlugin", "setUserEmailAddrForPushNotifications", call)

        assertTrue(call.isResolved)
        var contactKey: String? = null
        // The assertion reads contactKey on the next line, so it expects this callback to have run
        // by then.
        MarketingCloudSdk.requestSdk { contactKey = it.registrationManager.contactKey }
        assertEquals("ann@example.com", contactKey)
    }

    @Test
    fun logEventLogsTheEvent() {
        val shell = startShell()
        // Numbers in the bundle arrive as strings in the logged params, as the count assertion
        // shows.
        val data = JSObject("""{"eventName":"menu_view","bundle":{"screen":"Menu","count":2}}""")
        val call = PluginCall("logEvent", data)
        shell.bridge.callPluginMethod("CBNativeFirebasePlugin", "logEvent", call)

        assertTrue(call.isResolved)
        val event = FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext<Context>()).events.last()
        assertEquals("menu_view", event.name)
        assertEquals("Menu", event.params.getString("screen"))
        assertEquals("2", event.params.getString("count"))
    }

    @Test
    fun logEventWithoutANameIsRejected() {
        val shell = startShell()
        val call = PluginCall("logEvent", JSObject("""{"bundle":{}}"""))
        shell.bridge.callPluginMethod("CBNativeFirebasePlugin", "logEvent", call)
        // The call is rejected with this exact message when eventName is absent.
        assertEquals("eventName property is missing", call.errorMessage)
    }
}
