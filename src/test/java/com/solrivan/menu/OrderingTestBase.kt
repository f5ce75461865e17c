package com.solrivan.menu

import androidx.lifecycle.SavedStateHandle
import com.solrivan.favorites.delegate.FavoritesViewModelDelegate
import com.solrivan.menu.order.common.MenuOrderViewModel
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.entities.cart.submit.LoyaltyInfoDto
import com.solrivan.services.entities.cart.submit.PaymentMethodDto
import com.solrivan.services.entities.cart.submit.SubmitOrderV2Request
import com.solrivan.services.repository.CartRepository
import com.solrivan.domain.interactor.cart.StartShoppingCartOrder
import com.solrivan.services.model.cart.PickupTime
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.model.OrderMode
import timber.log.Timber
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.testsupport.AppJobsTestBase
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.testsupport.send
import com.solrivan.testsupport.awaitTrue
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.koin.core.parameter.parametersOf

/**
 * Base of the menu, cart and checkout job tests: with `@Config(application = SolriVanApp::class)`
 * the app starts Koin with every module, as on a device, against the backend stand-in
 * [SolriVanAppTest] starts.
 */
abstract class OrderingTestBase : AppJobsTestBase() {
    init {
        if (Timber.treeCount == 0) Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (priority >= android.util.Log.WARN) println("TIMBER $message ${t ?: ""}")
            }
        })
    }

    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    @After
    fun cancelScope() {
        scope.cancel()
    }

    /** Sends [event] as the screen does, once the view model listens; kept for the home area's order-confirmation test (this area's tests call testsupport's `vm.send`). */
    protected fun <E : UiEvent> send(vm: BaseViewModel<*, E, *>, event: E) = vm.send(event)

    /** Selects [id] as the menu's store, as the store picker does. */
    protected fun selectStore(id: String = "0101") {
        val menuStore = koin.get<MenuStore>()
        menuStore.setLocation(store(id))
        awaitTrue { menuStore.location.value?.detail?.storeId == id }
    }

    /** Starts a pickup order at store [id] (the menu's store too), as the order-start screen does. */
    protected fun startOrder(id: String = "0101") {
        selectStore(id)
        val result = runBlocking {
            koin.get<StartShoppingCartOrder>().executeSync(
                StartShoppingCartOrder.StartOrderParams(OrderMode.PICKUP, ProductCatalog.EAT_CATALOG, store(id), PickupTime.Asap)
            )
        }
        // The stand-in refuses the zero tip that starting an order sends to the still empty cart
        // ("Your cart is empty."); the order's store and mode are set before that call.
        check(result is ShoppingCartResult.Success || (result as ShoppingCartResult.Failure).messages == listOf("Your cart is empty.")) { "$result" }
    }

    /** Store 0101's order holding the given (chain id, store product id) items, one of each. */
    protected fun cartWith(vararg items: Pair<String, String>) {
        startOrder("0101")
        runBlocking {
            items.forEach { (chain, sku) ->
                val result = koin.get<ShoppingCartStore>().addItem(chain, sku, ProductCatalog.EAT_CATALOG, 1, "", "", emptyList())
                check(result is ShoppingCartResult.Success) { "$result" }
            }
        }
    }

    /** The menu order view model as the menu screens get it, scoped to the order graph's entry. */
    protected fun menuOrder(handle: SavedStateHandle = SavedStateHandle()): MenuOrderViewModel =
        koin.get { parametersOf(handle, koin.get<FavoritesViewModelDelegate>()) }

    protected fun cartItems(): List<CartItem> = runBlocking { koin.get<ShoppingCartStore>().cartItems.first() }

    /**
     * Places a paid pickup order of [quantity] chicken plates at store 0101 through the app's cart
     * repository, earning pegs for the rewards member [loyaltyId]; the cart is empty afterwards.
     */
    protected fun placeOrder(loyaltyId: String, quantity: Int = 4) = runBlocking {
        val cart = koin.get<CartRepository>()
        cart.getCart("0101").getOrThrow()
        cart.addItem("42001004", "1004", quantity, "", "Ann", "eat", "0101", emptyList(), null).getOrThrow()
        val card = PaymentMethodDto("creditcard", "1", "4111111111111111", 2030, 12, "37087", null, null, "123", null, "1111", "Visa")
        cart.submitOrderV2(
            SubmitOrderV2Request(0, "guest", "Ann", "Lee", "ann@mail.example", false, false, "America/Chicago", "6155550100",
                listOf(card), LoyaltyInfoDto(loyaltyId, "active", 0, null))
        ).getOrThrow()
    }
}
