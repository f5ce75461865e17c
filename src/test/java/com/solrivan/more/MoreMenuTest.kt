/*
 * Walks the running app under Robolectric to the More tab and checks what two of its entries open.
 * openMore lets the splash pass, sends the route "more" through the Koin-provided Navigator and
 * stops at once if an expected entry is missing. The terms text is then read from Compose
 * semantics, while the privacy HTML is read through the WebView's Robolectric shadow, because a
 * WebView's page is not part of the Compose tree.
 */
package com.solrivan.more

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.solrivan.app.MainActivity
import com.solrivan.app.SolriVanApp
import com.solrivan.location.AppWiredTest
import com.solrivan.navigation.Navigator
import com.solrivan.ui.await
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The More tab's menu, and the terms and privacy pages it opens with their CMS text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class MoreMenuTest : AppWiredTest() {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    /**
     * True when at least one node's text contains the given text, ignoring case, so "Privacy
     * policy" also matches a longer label.
     */
    private fun shows(text: String) =
        compose.onAllNodesWithText(text, substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()

    private fun webPage(): String? {
        fun find(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // Only HTML given to loadDataWithBaseURL is seen here; with no WebView, or nothing loaded
        // yet, the result is null and the wait below keeps polling.
        return find(compose.activity.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }
    }

    private fun openMore() {
        compose.mainClock.advanceTimeBy(5_000)
        // The splash makes way for the tabs first (real time, and the app's first start in a test run).
        compose.await(hasText("Home"))
        koin.get<Navigator>().navigate("more")
        compose.waitUntil(10_000) { shows("Terms and conditions") }
        // check throws IllegalStateException naming the missing entry, so a broken menu fails here
        // rather than as a later timeout.
        listOf("Locations", "Waitlist", "Mobile pay", "Privacy policy").forEach {
            check(shows(it)) { "More menu lacks $it" }
        }
    }

    @Test
    fun theTermsEntryShowsTheCmsTerms() {
        openMore()
        compose.onNodeWithText("Terms and conditions", ignoreCase = true).performScrollTo().performClick()
        compose.waitUntil(10_000) { shows("By using this app you agree to these terms") }
    }

    @Test
    fun thePrivacyEntryShowsTheCmsPolicyBody() {
        openMore()
        compose.onNodeWithText("Privacy policy", ignoreCase = true).performScrollTo().performClick()
        // The policy is HTML, shown in a WebView.
        compose.waitUntil(10_000) { webPage()?.contains("We collect the data needed") == true }
    }
}
