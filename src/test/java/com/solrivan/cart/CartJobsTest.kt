/*
 * Drives the cart's view models the way their screens would, each built by Koin with the
 * parameters its screen passes. The checks then read the ShoppingCartStore and the nav, navigation
 * and routes values that OrderingTestBase provides. Each test first fills the cart through
 * cartWith with pairs of ids, then alternates send with awaitTrue, because the stores and view
 * model states update asynchronously. A test waits for each state before sending the next event,
 * so no event acts on a state that has not yet arrived.
 */
package com.solrivan.cart

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.solrivan.app.SolriVanApp
import com.solrivan.cart.changeorder.time.ChangeOrderTimeViewModel
import com.solrivan.cart.changeorder.time.state.ChangeOrderTimeUiEvent
import com.solrivan.cart.changeorder.type.ChangeOrderTypeViewModel
import com.solrivan.cart.changeorder.type.state.ChangeOrderTypeUiEvent
import com.solrivan.cart.common.AddExtrasViewModel
import com.solrivan.cart.common.CartViewModel
import com.solrivan.cart.common.model.ExtrasType
import com.solrivan.cart.common.state.AddExtrasEvent
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.checkout.destination.CheckoutDestination
import com.solrivan.domain.entities.datetime.TimePickerValue
import com.solrivan.favorites.delegate.FavoritesViewModelDelegate
import com.solrivan.menu.OrderingTestBase
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.send
import com.solrivan.menu.itemdetail.common.MenuItemViewModel
import com.solrivan.menu.itemdetail.common.state.MenuItemEvent
import com.solrivan.menu.itemdetail.destination.MenuItemDetailDestination
import com.solrivan.menu.itemdetail.options.MenuItemOptionsViewModel
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsEvent
import com.solrivan.navigation.NavigationEvent
import com.solrivan.order.pickuptimes.state.PickupTimesEvent
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.model.location.StoreService
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.domain.interactor.rewards.RewardsRefreshAccount
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.rewards.destination.CartRedeemLoadingDestination
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.RewardSelectionState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The cart jobs through the app's own Koin modules, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class CartJobsTest : OrderingTestBase() {

    /**
     * A getter, so each access asks Koin again rather than holding the store in a field.
     */
    private val cartStore get() = koin.get<ShoppingCartStore>()

    /**
     * Builds a CartViewModel from the AppViewModel and a fresh SavedStateHandle, then blocks until
     * its state lists at least one line. If that never happens, describe reports the cart items'
     * replay cache (when the flow is a SharedFlow) and the class name of the current eatMenu
     * value, which tells a cart that never filled apart from a menu that never loaded.
     */
    private fun cart(): CartViewModel =
        koin.get<CartViewModel> { parametersOf(koin.get<AppViewModel>(), SavedStateHandle()) }
            .also { vm -> awaitTrue(describe = { (cartStore.cartItems as? kotlinx.coroutines.flow.SharedFlow<*>)?.replayCache to koin.get<MenuStore>().eatMenu.value::class.simpleName }) { vm.state.value.cartItemDetails.isNotEmpty() } }

    @Test
    fun editACartItemsOptions() {
        // Exactly one line, so single() below finds the line to edit.
        cartWith("1002" to "42001002")
        val cart = cart()
        cart.send(CartUiEvent.EditItem(cart.state.value.cartItemDetails.single()))
        // EditItem leads to the item detail route; its query parameters become the detail view
        // model's SavedStateHandle, as nav arguments would on a real screen.
        val route = Uri.parse(nav.awaitRoute(MenuItemDetailDestination.ROUTE_NAME))
        val args = route.queryParameterNames.associateWith { route.getQueryParameter(it) }
        val item = koin.get<MenuItemViewModel> { parametersOf(SavedStateHandle(args), koin.get<FavoritesViewModelDelegate>()) }
        // The options view model is built on the item view model, so toggles sent to options show
        // up in item.state, which the waits below read.
        val options = koin.get<MenuItemOptionsViewModel> { parametersOf(SavedStateHandle(), item) }
        // Waits until the detail has loaded the line's current options, which both the isEditing
        // check and the toggle act on.
        awaitTrue { item.state.value.selectedOptions.isNotEmpty() }
        // The line's detail offers Update rather than Add to order.
        assertTrue(item.state.value.isEditing)

        // Country ham instead of the bacon the line holds.
        options.send(MenuItemOptionsEvent.ToggleModifierOption(2, 203))
        awaitTrue { item.state.value.selectedOptions.any { o -> o.selectedOptions.any { it.optionId == 203L } } }
        item.send(MenuItemEvent.SaveToCart)
        // single() makes this also assert that saving replaced the existing line rather than
        // adding a second one.
        awaitTrue(describe = { cartItems().map { it.cartLineId to it.lineOptions } + args }) { cartItems().single().lineOptions.any { g -> g.selectedOptions.any { it.optionId == 203L } } }
        // Once it has saved, the detail screen asks to go back.
        awaitTrue { NavigationEvent.NavigateUp in navigation }
    }

    @Test
    fun changeAnItemsQuantityThenRemoveIt() {
        cartWith("1001" to "42001001", "1010" to "42001010")
        val cart = cart()
        // A guest's cart: the reward reset after each add leaves no "Something went wrong / Retry".
        assertNull(runBlocking { cartStore.redeemRewardSelectionError.first() })
        // The line is briefly missing while the cart refreshes.
        val pancakes = { cart.state.value.cartItemDetails.firstOrNull { it.storeProductId == "42001001" } }
        // Each send comes after a wait that found the line, so pancakes()!! does not hit the
        // moment the line is missing during a refresh.
        cart.send(CartUiEvent.IncreaseItemCount(pancakes()!!))
        awaitTrue { pancakes()?.quantity == 2 }
        cart.send(CartUiEvent.DecreaseItemCount(pancakes()!!, 0))
        awaitTrue { pancakes()?.quantity == 1 }
        // A decrease from a quantity of 1 removes the line instead of leaving it at 0.
        cart.send(CartUiEvent.DecreaseItemCount(pancakes()!!, 0))
        awaitTrue { cart.state.value.cartItemDetails.none { it.storeProductId == "42001001" } }
        // Two lines minus the removed one leaves one, the other product (42001010).
        awaitTrue(describe = { cartItems() }) { cartItems().size == 1 }
    }

    @Test
    fun addUtensilsAndCondimentsToTheOrder() {
        cartWith("1001" to "42001001")
        // The same view model class serves both kinds of extras; the ExtrasType parameter picks
        // utensils here and condiments below.
        val utensils = koin.get<AddExtrasViewModel> { parametersOf(SavedStateHandle(), ExtrasType.UTENSILS) }
        awaitTrue { utensils.state.value.extraItems.isNotEmpty() }
        val forks = utensils.state.value.extraItems.first { it.details.optionName == "Forks & Knives" }
        utensils.send(AddExtrasEvent.AdjustExtraQuantity(forks.details.optionId, 2))
        awaitTrue { utensils.state.value.currentQuantity >= 2 }
        utensils.send(AddExtrasEvent.AddExtras)
        // Adding the extras closes the screen with a NavigateUp.
        awaitTrue { NavigationEvent.NavigateUp in navigation }
        // The store's extras follow the updated order asynchronously.
        awaitTrue { runBlocking { cartStore.cartExtras.first() }.utensils!!.items.first { it.details.optionId == forks.details.optionId }.quantity == 2 }

        // A second instance for condiments; the store keeps utensils and condiments as separate
        // lists within cartExtras.
        val condiments = koin.get<AddExtrasViewModel> { parametersOf(SavedStateHandle(), ExtrasType.CONDIMENTS) }
        awaitTrue { condiments.state.value.extraItems.isNotEmpty() }
        val honey = condiments.state.value.extraItems.first { it.details.optionName == "Honey" }
        condiments.send(AddExtrasEvent.AdjustExtraQuantity(honey.details.optionId, 3))
        awaitTrue { condiments.state.value.extraItems.first { it.details.optionId == honey.details.optionId }.quantity == 3 }
        condiments.send(AddExtrasEvent.AddExtras)
        awaitTrue { runBlocking { cartStore.cartExtras.first() }.condiments!!.items.first { it.details.optionId == honey.details.optionId }.quantity == 3 }
        // The extras ride in the cart beside the regular items, which stay as they were.
        assertEquals(listOf("42001001"), cartItems().map { it.product.storeProductId })
    }

    @Test
    fun changeTheOrderType() {
        cartWith("1001" to "42001001")
        val type = koin.get<ChangeOrderTypeViewModel>()
        type.send(ChangeOrderTypeUiEvent.ToggleService(StoreService.Curbside))
        // Saving takes the service the screen shows as selected.
        awaitTrue { type.state.value.selectedService == StoreService.Curbside }
        type.send(ChangeOrderTypeUiEvent.SaveSelectedService)
        // cartSummary may emit null, so the safe call keeps the wait false until a summary with
        // CURBSIDE arrives.
        awaitTrue { runBlocking { cartStore.cartSummary.first() }?.orderMode == OrderMode.CURBSIDE }
    }

    @Test
    fun theCheckoutButtonOpensCheckout() {
        cartWith("1001" to "42001001")
        val cart = cart()
        // Checkout only navigates, so the test checks that the checkout route was recorded, not
        // that the checkout screen loaded.
        cart.send(CartUiEvent.Checkout)
        awaitTrue { CheckoutDestination.route() in routes }
    }
}
