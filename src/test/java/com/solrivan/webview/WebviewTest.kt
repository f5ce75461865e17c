/*
 * Opens a web page through the Navigator on the running main screen. It then checks the title, the
 * missing bar, the URL the WebView loaded (read from Robolectric's shadow) and which links the
 * WebView's client keeps. StandIns is started once before the class and stopped after it.
 */
package com.solrivan.webview

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.solrivan.app.SolriVanApp
import com.solrivan.navigation.Navigator
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.ui.StandIns
import com.solrivan.ui.awaitText
import com.solrivan.ui.findView
import com.solrivan.ui.launchMain
import com.solrivan.webview.destination.WebviewDestination
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class WebviewTest : SolriVanAppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        @BeforeClass @JvmStatic fun startStandIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    /**
     * A main-frame GET with no headers, which is enough for the client's shouldOverrideUrlLoading
     * to judge its URL.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun pageLoadsWithoutTheBarAndHandsAppLinksBackToTheNavigator() {
        compose.launchMain().use { scenario ->
            val url = "https://www.example.com/help?a=1&b=2"
            GlobalContext.get().get<Navigator>().navigate(WebviewDestination.route(url, "Help"))
            // The title given as "Help" is awaited as HELP.
            compose.awaitText("HELP")
            // No Home label appears, so the bar is not shown over the page.
            compose.onNodeWithText("Home").assertDoesNotExist()
            val web = scenario.findView<WebView>()!!
            // The query reaches the WebView unchanged, with both of its parameters.
            assertEquals(url, shadowOf(web).lastLoadedUrl)

            assertFalse(web.webViewClient.shouldOverrideUrlLoading(web, request("https://www.example.com/next")))
            assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, request("solrivan://rewards")))
            compose.awaitText("JOIN NOW")
        }
    }
}
