package com.solrivan.app

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solrivan.location.placeDevice
import com.solrivan.testsupport.SolriVanAppTest
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start, as Android runs it: the manifest's SolriVanApp, the launcher SplashActivity,
 * then the MainActivity it opens, against the backend stand-in. With -Dsolrivan.link=solrivan://...
 * MainActivity is started with that VIEW intent instead, as a tapped link would. With
 * -Dsolrivan.position=lat,lng the device is at that position (location on and allowed) before the
 * app starts. The text on screen is printed and a screenshot saved as target/app-start.png (the
 * README's start command).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : SolriVanAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startsIntoHomeWithBottomBar() {
        System.getProperty("solrivan.position")?.takeIf { it.isNotBlank() }?.let { position ->
            val (lat, lng) = position.split(",").map { it.trim().toDouble() }
            placeDevice(lat, lng)
        }
        val link = System.getProperty("solrivan.link")?.takeIf { it.isNotBlank() }
        val main = if (link == null) {
            compose.launcherIntent()
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        }
        ActivityScenario.launch<MainActivity>(main).use {
            // The bottom bar's Home tab shows once MainActivity's own splash animation has ended.
            compose.settle(if (link == null) 40_000 else 10_000) { link == null && compose.shows("Home") }
            println(compose.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
            val shot = compose.onRoot().captureToImage().asAndroidBitmap()
            File("target").mkdirs()
            File("target/app-start.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
            if (link == null) assertTrue(compose.onAllNodesWithText("Home", substring = true).fetchSemanticsNodes().isNotEmpty())
        }
    }
}
