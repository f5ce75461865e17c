package com.solrivan.app

import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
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

/** Whether any node on screen shows [text] (false while no Compose content is up). */
internal fun ComposeTestRule.shows(text: String): Boolean =
    runCatching { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)

/**
 * Android creates the manifest's content providers (the libraries' init providers among them) as
 * the process starts; Robolectric only when one is first asked for, so this asks for each.
 */
internal fun startManifestProviders() {
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        .forEach { app.contentResolver.acquireContentProviderClient(it.authority)?.close() }
}
