package com.solrivan.app

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Lets the started app run: the main looper and the Compose clock step on in 100 ms, while real
 * time passes for the work the app does on its IO threads (the splash animation sleeps there).
 * Stops as soon as [done] holds; returns whether it did within [millis] of real time.
 */
internal fun ComposeTestRule.settle(millis: Long, done: () -> Boolean = { false }): Boolean {
    val deadline = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < deadline) {
        mainClock.advanceTimeBy(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return true
        Thread.sleep(20)
    }
    return done()
}

/** Launches the launcher SplashActivity, as Android does, and returns the intent it opens MainActivity with. */
internal fun ComposeTestRule.launcherIntent(): Intent {
    val splash = ActivityScenario.launch(SplashActivity::class.java)
    var next: Intent? = null
    settle(40_000) { next = shadowOf(ApplicationProvider.getApplicationContext<SolriVanApp>()).nextStartedActivity; next != null }
    splash.close()
    return next ?: error("SplashActivity opened nothing")
}

/** Whether any node on screen shows [text] (false while no Compose content is up). */
internal fun ComposeTestRule.shows(text: String): Boolean =
    runCatching { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)

/**
 * Starts the activity the manifest's link filter picks for [link], as a tapped link would, and
 * returns the route of the screen it shows (the last page view the app logs), as soon as that is
 * [expected] or after 30 s.
 */
internal fun ComposeTestRule.landingRoute(link: String, expected: String): String? {
    val app = ApplicationProvider.getApplicationContext<SolriVanApp>()
    val analytics = FirebaseAnalytics.getInstance(app)
    val before = analytics.events.size
    fun lastPage() = analytics.events.drop(before).lastOrNull { it.name == "page_view" }?.params?.getString("page_id")
    ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)).use {
        settle(30_000) { lastPage() == expected }
    }
    return lastPage()
}
