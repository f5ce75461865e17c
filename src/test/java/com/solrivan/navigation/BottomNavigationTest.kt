package com.solrivan.navigation

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.solrivan.menu.order.destination.MenuOrderDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.navigation.config.BottomNavConfig
import com.solrivan.navigation.deeplink.DeepLinkHandlerImpl
import com.solrivan.navigation.state.BottomNavTab
import com.solrivan.navigation.ui.CBBottomNavigation
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.theme.SolriVanTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BottomNavigationTest {
    @get:Rule val compose = createComposeRule()

    @After fun tearDown() { stopKoin() }

    private val summary = MutableStateFlow(CartSummary(OrderMode.PICKUP, CartMenuType.EAT_CART, "m", "Store", "v1", itemCount = 3))

    /** The cart store with the two flows the bar reads; nothing else is called. */
    private val cartStore = Proxy.newProxyInstance(
        ShoppingCartStore::class.java.classLoader, arrayOf(ShoppingCartStore::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "getCartSummary" -> summary
            "getOrderLocation" -> emptyFlow<Location>()
            else -> error("not used: ${method.name}")
        }
    } as ShoppingCartStore

    private val menuArguments = listOf(
        MenuOrderDestination.ARG_STORE_LOCATION, MenuOrderDestination.ARG_CATEGORY_NAME,
        MenuOrderDestination.ARG_PRODUCT_CHAIN_ID, MenuOrderDestination.ARG_ORDER_STARTED,
        MenuOrderDestination.ARG_MENU_CATALOG, MenuOrderDestination.ARG_CATEGORY_SECONDARY,
        MenuOrderDestination.ARG_CATEGORY_TERTIARY,
    ).map { name -> navArgument(name) { type = NavType.StringType; nullable = true } }

    @Test
    fun tabsNavigateTheCartBadgeCountsAndHiddenRoutesHideTheBar() {
        val navigator = NavigatorImpl(DeepLinkHandlerImpl(RuntimeEnvironment.getApplication()))
        val viewModel = CBBottomNavigationViewModel(
            dispatchers = CoroutineDispatchers(io = Dispatchers.Unconfined),
            observeCartSummary = ObserveCartSummary(cartStore),
            cartStore = cartStore,
            config = BottomNavConfig(hiddenRoutes = listOf("checkout")),
            navigator = navigator,
        )
        lateinit var navController: NavHostController
        compose.setContent {
            navController = rememberNavController()
            SolriVanTheme {
                Column {
                    NavHost(navController, startDestination = BottomNavTab.HOME.route) {
                        composable(BottomNavTab.HOME.route) {}
                        composable("checkout") {}
                        composable(MenuOrderDestination.route(), arguments = menuArguments) {}
                    }
                    CBBottomNavigation(navController = navController, model = viewModel)
                }
            }
        }
        compose.onNodeWithText("3").assertExists()
        summary.value = summary.value.copy(itemCount = 150)
        compose.waitForIdle()
        compose.onNodeWithText("99+").assertExists()

        compose.onNodeWithText("Cart label").performClick()
        compose.waitForIdle()
        val event = runBlocking { navigator.destinations.first() } as NavigationEvent.Directions
        assertEquals(BottomNavTab.CART.route, event.destination)
        assertEquals(BottomNavTab.CART, viewModel.state.value.selectedTab)

        // The Menu tab's route is its registered pattern and reaches it with no argument set.
        compose.runOnUiThread { navController.navigate(BottomNavTab.MENU.route) }
        compose.waitForIdle()
        val menuEntry = navController.currentBackStackEntry!!
        assertEquals(MenuOrderDestination.route(), menuEntry.destination.route)
        assertNull(menuEntry.arguments?.getString(MenuOrderDestination.ARG_STORE_LOCATION))

        compose.runOnUiThread { navController.navigate("checkout") }
        compose.waitForIdle()
        compose.onNodeWithText("Cart label").assertDoesNotExist()
    }
}
