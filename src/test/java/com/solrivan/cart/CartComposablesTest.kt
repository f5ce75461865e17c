/*
 * Composes two cart helpers directly under a bare Compose rule: the cart view model lookup from a
 * screen nested in a graph routed "cart", and the starting offset of the modal sheet's enter
 * transition. Each test writes values from inside setContent into local vars, waits for the
 * composition to go idle, and only then asserts, so the values come from a first composition that
 * has already run.
 */
package com.solrivan.cart

import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navigation
import com.solrivan.app.SolriVanApp
import com.solrivan.cart.common.CartViewModel
import com.solrivan.cart.common.animation.AnimationState
import com.solrivan.cart.common.animation.updateSheetModalAnimateInTransition
import com.solrivan.cart.common.getCartViewModel
import com.solrivan.testsupport.AppJobsTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The cart's shared composables, through the app's own Koin modules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class CartComposablesTest : AppJobsTestBase() {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun aScreenUnderTheCartGraphGetsTheCartViewModel() {
        // Stays null unless the summary destination composes and the lookup returns a model, in
        // which case assertNotNull fails.
        var model: CartViewModel? = null
        compose.setContent {
            val nav = rememberNavController()
            // The host's start destination is the nested graph's route, so it opens straight into
            // "summary", the only screen under "cart".
            NavHost(nav, startDestination = "cart") {
                navigation(startDestination = "summary", route = "cart") {
                    composable("summary") { model = nav.getCartViewModel(it) }
                }
            }
        }
        compose.waitForIdle()
        assertNotNull(model)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun theModalSheetStartsOneWindowHeightDown() {
        // Both start at zero, so the positive-height check below catches a composition that never
        // ran, which would otherwise pass as 0.dp equals 0.dp.
        var offset = 0.dp
        var windowHeight = 0.dp
        compose.setContent {
            // Read on the first composition, before any frame advances, so this is the
            // transition's starting offset for a fresh AnimationState.
            offset = updateSheetModalAnimateInTransition(AnimationState()).offset.value
            // containerSize is in pixels; converting with the current density gives dp, so under
            // xhdpi (density 2) a 1600 px window reads as 800.dp.
            windowHeight = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() }
        }
        compose.waitForIdle()
        assertTrue(windowHeight > Dp(0f))
        assertEquals(windowHeight, offset)
    }
}
