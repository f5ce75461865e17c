/*
 * Drives the menu two ways: through the launched app's Compose screens, and through view models
 * taken from Koin. OrderingTestBase picks the store, starts the order and reads the cart. The item
 * test reads the route the menu emits and builds the item, detail and options view models by hand
 * with the arguments a nav host would pass. All three share one item view model, so a choice made
 * in options is what detail saves.
 */
package com.solrivan.menu

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.solrivan.app.SolriVanApp
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.send
import com.solrivan.favorites.delegate.FavoritesViewModelDelegate
import com.solrivan.menu.itemdetail.common.MenuItemViewModel
import com.solrivan.menu.itemdetail.common.state.MenuItemEvent
import com.solrivan.menu.itemdetail.destination.MenuItemDetailDestination
import com.solrivan.menu.itemdetail.options.MenuItemOptionsViewModel
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsEvent
import com.solrivan.menu.itemdetail.ui.MenuItemDetailViewModel
import com.solrivan.menu.order.common.MenuOrderViewModel
import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.menu.order.common.model.MenuCategoryTabItem
import com.solrivan.menu.order.common.model.MenuProductItem
import com.solrivan.menu.order.common.state.MenuOrderEvent
import com.solrivan.navigation.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.solrivan.ui.awaitText
import com.solrivan.ui.clickOn
import com.solrivan.ui.launchMain
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The menu jobs through the app's own Koin modules, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class MenuJobsTest : OrderingTestBase() {

    private fun MenuOrderViewModel.category(name: String): MenuCategoryItem {
        // Categories load asynchronously, and the wait keeps first below from throwing
        // NoSuchElementException before the menu arrives.
        awaitTrue { state.value.eatMenu.categoryTabs.any { (it as? MenuCategoryTabItem.Category)?.category?.name == name } }
        return state.value.eatMenu.categoryTabs.filterIsInstance<MenuCategoryTabItem.Category>().first { it.category.name == name }.category
    }

    /**
     * first throws if no product has that display name, which fails the test at the lookup rather
     * than later.
     */
    private fun MenuCategoryItem.product(name: String) =
        items.filterIsInstance<MenuProductItem>().first { it.product.displayName == name }.product

    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun withoutAStoreTheMenuAsksForOneAndAStoreFoundByItsCityOpensItsMenu() {
        compose.launchMain().use {
            compose.onNodeWithText("Menu").performClick()
            compose.awaitText("CHOOSE A STORE")
            // The store chooser's only text field takes the city, and the zip-code place appearing
            // shows the search has returned.
            compose.onNode(hasSetTextAction()).performTextInput("Lebanon")
            compose.awaitText("Lebanon, TN 37087")
            compose.clickOn(hasText("Lebanon, TN"))
            // Lebanon is the one store near that place (the list may still show an earlier place's stores a moment).
            compose.awaitText("Stores near Lebanon, TN")
            // A single BROWSE MENU together with the store's street address shows that the list
            // now holds only Lebanon's store.
            compose.waitUntil(15_000) {
                compose.onAllNodesWithText("BROWSE MENU").fetchSemanticsNodes().size == 1 &&
                    compose.onAllNodesWithText("650 Maple Ridge Rd", substring = true).fetchSemanticsNodes().isNotEmpty()
            }
            compose.clickOn(hasText("BROWSE MENU"))
            compose.awaitText("650 Maple Ridge Rd")
            compose.awaitText("Breakfast")
            compose.awaitText("Sides")
        }
    }

    @Test
    fun browseTheSelectedStoresMenuByCategory() {
        // Only the menu's store is set here; no order is started, which is enough for the
        // categories to load.
        selectStore("0101")
        val menu = menuOrder()
        val breakfast = menu.category("Breakfast")
        menu.category("Sides")

        menu.send(MenuOrderEvent.OnCategorySelected(breakfast))
        awaitTrue { menu.state.value.selectedCategory == breakfast }
        // The first product of the category's own item list is checked, so the menu's item order
        // matters, not just membership.
        assertEquals("Sunrise Pancake Stack", breakfast.items.filterIsInstance<MenuProductItem>().first().product.displayName)
    }

    @Test
    fun openAnItemChooseItsOptionsAndAddItToTheCart() {
        startOrder("0101")
        val menu = menuOrder()
        val breakfast = menu.category("Breakfast")

        menu.send(MenuOrderEvent.OnNavigateToDetails(breakfast.product("Farmhouse Breakfast")))
        awaitTrue { routes.any { it.startsWith(MenuItemDetailDestination.ROUTE_NAME) } }
        // routes can hold more than one item route, and the last one is the route just emitted;
        // its query parameters become the item view model's saved state.
        val route = Uri.parse(routes.last { it.startsWith(MenuItemDetailDestination.ROUTE_NAME) })
        val args = route.queryParameterNames.associateWith { route.getQueryParameter(it) }
        // The item view model is passed into both the detail and options view models, so a toggle
        // in options shows in item state and SaveToCart in detail saves it.
        val item = koin.get<MenuItemViewModel> { parametersOf(SavedStateHandle(args), koin.get<FavoritesViewModelDelegate>()) }
        val detail = koin.get<MenuItemDetailViewModel> { parametersOf(item) }
        // The options screen is opened for group 2, the same group the toggle below targets.
        val options = koin.get<MenuItemOptionsViewModel> { parametersOf(SavedStateHandle(mapOf("optionGroupId" to "2")), item) }
        awaitTrue(describe = { item.state.value }) { item.state.value.product != null }
        awaitTrue(describe = { item.state.value }) { item.state.value.optionGroups.isNotEmpty() && detail.state.value.itemState.product != null }

        // Sausage instead of the default bacon.
        options.send(MenuItemOptionsEvent.ToggleModifierOption(2, 202))
        // The toggle is seen in the shared item's selected options, matched by option id 202 as a
        // Long.
        awaitTrue { item.state.value.selectedOptions.any { o -> o.selectedOptions.any { it.optionId == 202L } } }
        detail.dispatchItemEvent(MenuItemEvent.SaveToCart)
        awaitTrue { cartItems().isNotEmpty() }
        val line = cartItems().single()
        assertEquals("42001002", line.product.storeProductId)
        // The line keeps option 202 among its line options, so the choice reached the cart and not
        // just the screen.
        assertTrue(line.lineOptions.any { g -> g.selectedOptions.any { it.optionId == 202L } })
        // Saving to the cart also emits NavigateUp, closing the item screen.
        awaitTrue { NavigationEvent.NavigateUp in navigation }

        // A product without options goes straight into the cart from the menu.
        menu.send(MenuOrderEvent.OnProductAction(menu.category("Sides").product("Green Beans")))
        // The cart now holds two lines, the breakfast and the green beans.
        awaitTrue { cartItems().size == 2 }
    }
}
