package com.solrivan.app

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.compose.ui.unit.toSize
import androidx.test.core.app.ActivityScenario
import com.solrivan.location.placeDevice
import com.solrivan.testsupport.SolriVanAppTest
import java.nio.ByteBuffer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The ways in from the start on a 360 x 740 dp phone, by touch: from the launcher into the home
 * screen, every bottom tab, the wait list, sign-in, the store list into a store's menu and an
 * item, and the More page's links. On each screen every control a user can tap has a size and
 * lies on the screen or in a scrolling container, and each touch brings the next screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest : SolriVanAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Fails on a control that is 0 px in a shown container, or off the screen with no scrolling to it. */
    private fun checkControls(screen: String) {
        compose.settle(1_000)
        val root = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()
        fun SemanticsNode.scrolls() = config.contains(SemanticsProperties.VerticalScrollAxisRange) ||
            config.contains(SemanticsProperties.HorizontalScrollAxisRange) || config.contains(SemanticsActions.ScrollBy)
        fun walk(node: SemanticsNode, parentShown: Boolean, scrolled: Boolean) {
            if (parentShown && node.config.contains(SemanticsActions.OnClick)) {
                val name = node.config.getOrNull(SemanticsProperties.Text)?.joinToString() ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()
                val place = Rect(node.positionInRoot, node.size.toSize())
                assertTrue("$screen: control '$name' is 0 px ($place)", node.size.width > 0 && node.size.height > 0)
                assertTrue("$screen: control '$name' lies off the screen ($place)", scrolled || root.boundsInRoot.inflate(1f).contains(place))
            }
            node.children.forEach { walk(it, node.boundsInRoot.width > 0f && node.boundsInRoot.height > 0f, scrolled || node.scrolls()) }
        }
        walk(root, true, false)
    }

    private fun Rect.contains(other: Rect) = other.left >= left && other.top >= top && other.right <= right && other.bottom <= bottom

    /** The nodes [matcher] finds that show on the screen (not clipped away). */
    private fun seen(matcher: SemanticsMatcher) = runCatching { compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes() }
        .getOrDefault(emptyList()).filter { it.boundsInRoot.width > 0f && it.boundsInRoot.height > 0f }

    /** Touches the shown node [target] finds, then waits for [next] to show; checks the screen it brings. */
    private fun touch(target: SemanticsMatcher, next: String) {
        assertTrue("no '${target.description}' to touch", compose.settle(20_000) { seen(target).isNotEmpty() })
        val shown = seen(target).first().id
        compose.onNode(SemanticsMatcher("shown ${target.description}") { it.id == shown }, useUnmergedTree = true).performClick()
        val came = compose.settle(20_000) { seen(hasText(next)).isNotEmpty() }
        assertTrue("touching '${target.description}' did not bring '$next':\n" + compose.onRoot(useUnmergedTree = true).printToString(), came)
        checkControls(next)
    }

    private fun touch(text: String, next: String) = touch(hasText(text), next)

    @Test
    fun everyWayInFromTheStartIsReachedByTouch() {
        // The graphics natives load here on the test thread, before any image loads on a worker.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        placeDevice(36.16, -86.78)
        ActivityScenario.launch<MainActivity>(compose.launcherIntent()).use {
            assertTrue("home", compose.settle(40_000) { seen(hasText("START NEW ORDER")).isNotEmpty() })
            checkControls("home")
            touch("Join wait list", "WAITLIST")
            touch(hasContentDescription("Close"), "START NEW ORDER")
            touch("Rewards", "JOIN NOW")
            touch("JOIN NOW", "CONTINUE")
            touch(hasContentDescription("Close"), "JOIN NOW")
            touch("Cart", "YOUR CART IS EMPTY")
            touch("More", "Locations")
            touch("Sign in", "CONTINUE")
            touch(hasContentDescription("Close"), "Locations")
            touch("Locations", "LOCATIONS")
            touch(hasContentDescription("Navigate up"), "Waitlist")
            touch("Menu", "Nashville West")
            touch("BROWSE MENU", "BROWSE CATEGORIES")
            touch("Breakfast", "Sunrise Pancake Stack")
            touch("Sunrise Pancake Stack", "BACK TO MENU")
        }
    }
}
