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
import com.solrivan.menu.awaitTrue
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

    private val cartStore get() = koin.get<ShoppingCartStore>()

    /** Store 0101's cart holding the given (chain id, store product id) items, one of each. */
    private fun cartWith(vararg items: Pair<String, String>) {
        startOrder("0101")
        runBlocking {
            items.forEach { (chain, sku) ->
                val result = cartStore.addItem(chain, sku, ProductCatalog.EAT_CATALOG, 1, "", "", emptyList())
                assertTrue("$result", result is ShoppingCartResult.Success)
            }
        }
    }

    private fun cart(): CartViewModel =
        koin.get<CartViewModel> { parametersOf(koin.get<AppViewModel>(), SavedStateHandle()) }
            .also { vm -> awaitTrue { vm.state.value.cartItemDetails.isNotEmpty() } }

    @Test
    fun editACartItemsOptions() {
        cartWith("1002" to "42001002")
        val cart = cart()
        send(cart, CartUiEvent.EditItem(cart.state.value.cartItemDetails.single()))
        awaitTrue { routes.any { it.startsWith(MenuItemDetailDestination.ROUTE_NAME) } }
        val route = Uri.parse(routes.last())
        val args = route.queryParameterNames.associateWith { route.getQueryParameter(it) }
        val item = koin.get<MenuItemViewModel> { parametersOf(SavedStateHandle(args), koin.get<FavoritesViewModelDelegate>()) }
        val options = koin.get<MenuItemOptionsViewModel> { parametersOf(SavedStateHandle(), item) }
        awaitTrue { item.state.value.selectedOptions.isNotEmpty() }

        // Country ham instead of the bacon the line holds.
        send(options, MenuItemOptionsEvent.ToggleModifierOption(2, 203))
        awaitTrue { item.state.value.selectedOptions.any { o -> o.selectedOptions.any { it.optionId == 203L } } }
        send(item, MenuItemEvent.SaveToCart)
        awaitTrue(describe = { cartItems().map { it.cartLineId to it.lineOptions } + args }) { cartItems().single().lineOptions.any { g -> g.selectedOptions.any { it.optionId == 203L } } }
        awaitTrue { NavigationEvent.NavigateUp in navigation }
    }

    @Test
    fun changeAnItemsQuantityThenRemoveIt() {
        cartWith("1001" to "42001001", "1010" to "42001010")
        val cart = cart()
        val pancakes = { cart.state.value.cartItemDetails.first { it.storeProductId == "42001001" } }
        send(cart, CartUiEvent.IncreaseItemCount(pancakes()))
        awaitTrue { pancakes().quantity == 2 }
        send(cart, CartUiEvent.DecreaseItemCount(pancakes(), 0))
        awaitTrue { pancakes().quantity == 1 }
        send(cart, CartUiEvent.DecreaseItemCount(pancakes(), 0))
        awaitTrue { cart.state.value.cartItemDetails.none { it.storeProductId == "42001001" } }
        assertEquals(1, cartItems().size)
    }

    @Test
    fun addUtensilsToTheOrder() {
        cartWith("1001" to "42001001")
        val utensils = koin.get<AddExtrasViewModel> { parametersOf(SavedStateHandle(), ExtrasType.UTENSILS) }
        awaitTrue { utensils.state.value.extraItems.isNotEmpty() }
        val forks = utensils.state.value.extraItems.first { it.details.optionName == "Forks & Knives" }
        send(utensils, AddExtrasEvent.AdjustExtraQuantity(forks.details.optionId, 2))
        awaitTrue { utensils.state.value.currentQuantity >= 2 }
        send(utensils, AddExtrasEvent.AddExtras)
        awaitTrue { NavigationEvent.NavigateUp in navigation }
        val extras = runBlocking { cartStore.cartExtras.first() }
        assertEquals(2, extras.utensils!!.items.first { it.details.optionId == forks.details.optionId }.quantity)
    }

    @Test
    fun changeTheOrderTypeAndPickupTime() {
        cartWith("1001" to "42001001")
        val type = koin.get<ChangeOrderTypeViewModel>()
        send(type, ChangeOrderTypeUiEvent.ToggleService(StoreService.Curbside))
        send(type, ChangeOrderTypeUiEvent.SaveSelectedService)
        awaitTrue { runBlocking { cartStore.cartSummary.first() }.orderMode == OrderMode.CURBSIDE }

        val time = koin.get<ChangeOrderTimeViewModel> { parametersOf(SavedStateHandle()) }
        send(time, ChangeOrderTimeUiEvent.PickupEvent(PickupTimesEvent.TogglePickupTimeMode(PickupTimeMode.ADVANCE)))
        awaitTrue { time.state.value.pickupState.pickupTimes.size > 1 }
        val later = time.state.value.pickupState.pickupTimes.last()
        send(time, ChangeOrderTimeUiEvent.PickupEvent(PickupTimesEvent.OnSelectedTime(TimePickerValue.Time(later.toString(), later))))
        awaitTrue { time.state.value.pickupState.pickupTime == later }
        send(time, ChangeOrderTimeUiEvent.SavePickupTime)
        awaitTrue { runBlocking { cartStore.cartSummary.first() }.timeWantedIso?.startsWith(later.toString().take(16)) == true }
    }

    @Test
    fun redeemThenRemoveAPegsReward() {
        joinAndSignIn("ann@mail.example")
        val account = (koin.get<LoyaltyAccountService>().accountState.value as LoyaltyAccountState.SignedIn).account
        placeOrder(account.externalCustomerId)
        runBlocking { koin.get<RewardsRefreshAccount>().executeSync(Unit) }
        // Green beans cost 350 pegs.
        cartWith("1011" to "42001011")
        val cart = cart()
        awaitTrue(describe = { cart.state.value }) { (cart.state.value.incomingPegCount ?: 0) >= 350 }
        // Redeem now: the recommended pegs reward goes onto the cart after its animation.
        send(cart, CartUiEvent.RedeemLoadingView)
        awaitTrue(30_000, { cart.state.value.run { listOf(cartPrices, receivedRedeemOption, recommendedRedeemOptions, selectedRedeemOptions, routes) } }) {
            runBlocking { cartStore.currentOrder.first() }.price.totalSavings > 0.0
        }
        assertTrue(CartRedeemLoadingDestination.route() in routes)
        send(cart, CartUiEvent.RedeemTopCartSelectionUncheck)
        awaitTrue { cart.state.value.rewardSelectionState == RewardSelectionState.USER_UNSELECTED }
        awaitTrue { runBlocking { cartStore.currentOrder.first() }.price.totalSavings == 0.0 }
    }

    @Test
    fun theCheckoutButtonOpensCheckout() {
        cartWith("1001" to "42001001")
        val cart = cart()
        send(cart, CartUiEvent.Checkout)
        awaitTrue { CheckoutDestination.route() in routes }
    }
}
