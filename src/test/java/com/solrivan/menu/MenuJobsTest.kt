package com.solrivan.menu

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.google.android.libraries.places.api.net.PlacesClient
import com.solrivan.app.SolriVanApp
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.recordEffects
import com.solrivan.testsupport.send
import java.lang.reflect.Proxy
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import com.solrivan.favorites.delegate.FavoritesViewModelDelegate
import com.solrivan.menu.itemdetail.common.MenuItemViewModel
import com.solrivan.menu.itemdetail.common.state.MenuItemEvent
import com.solrivan.menu.itemdetail.destination.MenuItemDetailDestination
import com.solrivan.menu.itemdetail.options.MenuItemOptionsViewModel
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsEvent
import com.solrivan.menu.itemdetail.ui.MenuItemDetailViewModel
import com.solrivan.menu.order.common.Destinations
import com.solrivan.menu.order.common.MenuOrderViewModel
import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.menu.order.common.model.MenuCategoryTabItem
import com.solrivan.menu.order.common.model.MenuProductItem
import com.solrivan.menu.order.common.state.MenuOrderEvent
import com.solrivan.menu.order.common.state.MenuUiEffect
import com.solrivan.menu.selectstore.MenuSelectStoreViewModel
import com.solrivan.menu.selectstore.state.MenuSelectStoreEvent
import com.solrivan.navigation.NavigationEvent
import com.solrivan.services.store.menu.MenuStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The menu jobs through the app's own Koin modules, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class MenuJobsTest : OrderingTestBase() {

    private fun MenuOrderViewModel.category(name: String): MenuCategoryItem {
        awaitTrue { state.value.eatMenu.categoryTabs.any { (it as? MenuCategoryTabItem.Category)?.category?.name == name } }
        return state.value.eatMenu.categoryTabs.filterIsInstance<MenuCategoryTabItem.Category>().first { it.category.name == name }.category
    }

    private fun MenuCategoryItem.product(name: String) =
        items.filterIsInstance<MenuProductItem>().first { it.product.displayName == name }.product

    private val noPlaces = Proxy.newProxyInstance(PlacesClient::class.java.classLoader, arrayOf(PlacesClient::class.java)) { _, _, _ ->
        throw UnsupportedOperationException("no places service")
    } as PlacesClient

    @Test
    fun withoutAStoreTheMenuAsksForOneAndThePickedStoreOpensItsMenu() {
        val menu = menuOrder()
        val effects = menu.recordEffects(scope)
        awaitTrue { MenuUiEffect.NavigateToStoreLocator in effects }

        // Google's Places service can't be reached (and the app ships no key): the search gets a client that finds nothing.
        loadKoinModules(module { single<PlacesClient> { noPlaces } })
        val picker = koin.get<MenuSelectStoreViewModel> { parametersOf(menu) }
        picker.send(MenuSelectStoreEvent.SelectStoreEvent(store("0102")))
        awaitTrue { Destinations.MenuCategories.route() in routes }
        assertEquals("0102", koin.get<MenuStore>().location.value?.detail?.storeId)
        awaitTrue { menu.state.value.selectedStore?.location?.detail?.storeId == "0102" }
    }

    @Test
    fun browseTheSelectedStoresMenuByCategory() {
        selectStore("0101")
        val menu = menuOrder()
        val breakfast = menu.category("Breakfast")
        menu.category("Sides")

        menu.send(MenuOrderEvent.OnCategorySelected(breakfast))
        awaitTrue { menu.state.value.selectedCategory == breakfast }
        assertEquals("Sunrise Pancake Stack", breakfast.items.filterIsInstance<MenuProductItem>().first().product.displayName)
    }

    @Test
    fun openAnItemChooseItsOptionsAndAddItToTheCart() {
        startOrder("0101")
        val menu = menuOrder()
        val breakfast = menu.category("Breakfast")

        menu.send(MenuOrderEvent.OnNavigateToDetails(breakfast.product("Farmhouse Breakfast")))
        awaitTrue { routes.any { it.startsWith(MenuItemDetailDestination.ROUTE_NAME) } }
        val route = Uri.parse(routes.last { it.startsWith(MenuItemDetailDestination.ROUTE_NAME) })
        val args = route.queryParameterNames.associateWith { route.getQueryParameter(it) }
        val item = koin.get<MenuItemViewModel> { parametersOf(SavedStateHandle(args), koin.get<FavoritesViewModelDelegate>()) }
        val detail = koin.get<MenuItemDetailViewModel> { parametersOf(item) }
        val options = koin.get<MenuItemOptionsViewModel> { parametersOf(SavedStateHandle(mapOf("optionGroupId" to "2")), item) }
        awaitTrue(describe = { item.state.value }) { item.state.value.product != null }
        awaitTrue(describe = { item.state.value }) { item.state.value.optionGroups.isNotEmpty() && detail.state.value.itemState.product != null }

        // Sausage instead of the default bacon.
        options.send(MenuItemOptionsEvent.ToggleModifierOption(2, 202))
        awaitTrue { item.state.value.selectedOptions.any { o -> o.selectedOptions.any { it.optionId == 202L } } }
        detail.dispatchItemEvent(MenuItemEvent.SaveToCart)
        awaitTrue { cartItems().isNotEmpty() }
        val line = cartItems().single()
        assertEquals("42001002", line.product.storeProductId)
        assertTrue(line.lineOptions.any { g -> g.selectedOptions.any { it.optionId == 202L } })
        awaitTrue { NavigationEvent.NavigateUp in navigation }

        // A product without options goes straight into the cart from the menu.
        menu.send(MenuOrderEvent.OnProductAction(menu.category("Sides").product("Green Beans")))
        awaitTrue { cartItems().size == 2 }
    }
}
