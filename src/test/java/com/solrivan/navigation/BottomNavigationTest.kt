/*
 * Exercises the bottom tab bar of a launched MainActivity, with StandIns started once for the
 * whole class. The first test taps every tab, waits for text that marks its screen and checks the
 * tab is selected. It then fills the cart through the Koin stores off the main thread and checks
 * the badge, the cart rows and the Menu tab's switch from store chooser to menu. The second test
 * checks that tapping the open tab again leaves a single back-stack entry, and the third starts
 * the app from a deep link.
 */
package com.solrivan.navigation

import android.content.res.Resources
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.solrivan.app.SolriVanApp
import com.solrivan.domain.entities.datetime.Meal
import com.solrivan.domain.entities.datetime.getGreeting
import com.solrivan.services.model.cart.PickupTime
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.ui.StandIns
import com.solrivan.ui.await
import com.solrivan.ui.awaitText
import com.solrivan.ui.inBackground
import com.solrivan.ui.launchMain
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class BottomNavigationTest : SolriVanAppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        // JUnit 4 calls @BeforeClass and @AfterClass methods statically, hence @JvmStatic, so
        // StandIns runs once around all three tests.
        @BeforeClass @JvmStatic fun startStandIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    @Test
    fun tabsOpenTheirScreensAndTheBadgeCountsTheCart() {
        // use closes what launchMain returns when the block ends, even when an assertion fails.
        compose.launchMain().use {
            compose.onNodeWithText("Rewards").performClick()
            compose.awaitText("JOIN NOW")
            compose.onNodeWithText("Rewards").assertIsSelected()
            compose.onNodeWithText("More").performClick()
            compose.await(hasText("Privacy policy", ignoreCase = true))
            compose.onNodeWithText("Cart").performClick()
            compose.awaitText("YOUR CART IS EMPTY")
            compose.onNodeWithText("Cart").assertIsSelected()
            compose.onNodeWithText("Menu").performClick()
            compose.awaitText("CHOOSE A STORE")
            compose.onNodeWithText("Menu").assertIsSelected()
            compose.onNodeWithText("Home").performClick()
            // The Home greeting depends on the current meal, so any Meal's greeting is accepted:
            // with meals a, b and c the matcher reads hasText(a) or hasText(b) or hasText(c).
            compose.await(Meal.values().map { hasText(GlobalContext.get().get<Resources>().getGreeting(it, null)) }.reduce { a, b -> a or b })

            val koin = GlobalContext.get()
            // The block's last value, addItem's result, comes back as added. setLocation,
            // startOrder and addItem run in that order, and the !! throws if location 24101 does
            // not load.
            val added = compose.inBackground {
                val location = koin.get<LocationRepository>().getLocation("24101").getOrNull()!!
                koin.get<MenuStore>().setLocation(location)
                val cart = koin.get<ShoppingCartStore>()
                cart.startOrder(OrderMode.PICKUP, CartMenuType.EAT_CART, location, PickupTime.Asap)
                // Quantity 2 is the count the badge must show below.
                cart.addItem("1001", "42001001", ProductCatalog.EAT_CATALOG, 2, "", "Ann", emptyList())
            }
            assertEquals(ShoppingCartResult.Success, added)
            // The description and the number must be on the same node.
            compose.await(hasContentDescription("2 items in cart") and hasText("2"))
            compose.onNodeWithText("Cart").performClick()
            // The cart's rows follow its rewards bar in a lazy list, below a small test screen's fold.
            compose.awaitText("Subtotal:")
            compose.onNode(hasScrollToKeyAction()).performScrollToNode(hasText("Sunrise Pancake Stack"))
            compose.onNodeWithText("Menu").performClick()
            // With a location now set, Menu shows a menu rather than the store chooser seen
            // earlier.
            compose.awaitText("Lunch & Dinner")
            compose.onNodeWithText("Menu").assertIsSelected()
        }
    }

    @Test
    fun tappingTheOpenTabAgainAddsNoSecondEntryToGoBackThrough() {
        compose.launchMain().use { main ->
            compose.onNodeWithText("Rewards").performClick()
            compose.awaitText("JOIN NOW")
            // A second tap on the open tab. Had it pushed another entry, the second back press
            // below would land on Rewards again instead of Home.
            compose.onNodeWithText("Rewards").performClick()
            compose.onNodeWithText("Cart").performClick()
            compose.awaitText("YOUR CART IS EMPTY")
            // onActivity runs the back press on the main thread.
            main.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.awaitText("JOIN NOW")
            main.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.await(Meal.values().map { hasText(GlobalContext.get().get<Resources>().getGreeting(it, null)) }.reduce { a, b -> a or b })
        }
    }

    @Test
    fun anAppLinkThatStartsTheAppReachesItsScreen() {
        // MainActivity hands the link to the navigator in onCreate, before the nav host collects.
        compose.launchMain("solrivan://rewards", first = hasText("JOIN NOW")).close()
    }
}
