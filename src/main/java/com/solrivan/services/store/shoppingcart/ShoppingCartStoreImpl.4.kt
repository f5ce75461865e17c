package com.solrivan.services.store.shoppingcart

import com.solrivan.services.database.GiftCardDb
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.cart.PickupTime
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.Product
import com.solrivan.services.repository.CartContentRepository
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.repository.MenuRepository
import com.solrivan.services.store.menu.MenuState
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.builder.buildShoppingCartExtras
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.diamondedge.logging.logging
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Suppress("unused")
class ShoppingCartStoreImpl : ShoppingCartStore {
    private fun collectMenu() = scope.launch(dispatcher) {
        // collectLatest cancels an upsell fetch still running for the previous location, so only
        // the newest location's request can finish and emit.
        orderLocation.collectLatest { location ->
            updateUpsellItems(location)
        }
    }

    private fun collectOrder() {
        scope.launch(dispatcher) {
            // Refreshes item count and subtotal on every order or item change. Nothing is saved
            // while no summary exists yet.
            combine(currentOrder, cartItems) { order, items -> Pair(order, items) }
                .collectLatest { (order, items) ->
                    cartSummary.value?.let { summary ->
                        saveSummary(summary.copy(itemCount = items.size, subtotal = order.subtotal))
                    }
                }
        }
    }

    private fun collectCartItems() = scope.launch(dispatcher) {
        // combine emits only after every source has emitted once. Because the menu is filtered to
        // Loaded, items stay empty until the menu loads. distinctUntilChanged skips rebuilds when
        // the redeem items are unchanged.
        combine(
            currentOrder,
            menuStore.eatMenu
                .filterIsInstance<MenuState.Loaded>()
                .map { it.menu },
            rewardSelection
                .map { it.redeemItems }
                .distinctUntilChanged(),
            ::buildShoppingCartExtras
        )
            .collectLatest { (items, extras) ->
                _cartItems.emit(items)
                _shoppingCartExtras.value = extras
            }
    }

    override suspend fun startOrder(
        orderMode: OrderMode,
        cartMenuType: CartMenuType,
        location: Location,
        pickupTime: PickupTime
    ): ShoppingCartResult = cartResult {
        logger.d { "startOrder" }
        // The gift card is cleared on every call, even when the current cart is kept.
        giftCardDb.setGiftCard(null)
        val current = cartSummary.value
        // Only restart when the mode, menu type or store differs from the current cart
        if (orderMode != current?.orderMode ||
            cartMenuType != current?.cartMenuType ||
            location.detail.storeId != current?.storeVendorId
        ) {
            // Setting the location triggers collectMenu to reload upsell items for the new store.
            _orderLocation.value = location
            val cartSummary = CartSummary(
                orderMode,
                cartMenuType,
                location.menuId,
                location.detail.alternateName,
                location.detail.vendorId,
                (pickupTime as? PickupTime.Advance)?.timeWantedIso
            )
            saveSummary(cartSummary)
            checkResult(cartRepo.clearCart())
            // The tip is reset to 0.0 so the new order does not carry over the previous tip.
            val order = checkCart(cartRepo.setTip(0.0, null))
            order.postOrder()
        }
    }

    private val cartRepo: CartRepository
    private val contentRepo: CartContentRepository
    private val menuRepo: MenuRepository
    private val menuStore: MenuStore
    private val giftCardDb: GiftCardDb
    private val scope: CoroutineScope
    private val dispatcher: CoroutineDispatcher
    private val _orderLocation: MutableStateFlow<Location>

    private val _upsellItems = MutableStateFlow(listOf<Product>())
 
    /**
     * Either failure is only logged, and the existing upsell list stays as it was.
     */
    private suspend fun updateUpsellItems(location: Location): Unit {
        contentRepo.getCartUpsellDataSource().onSuccess { dataSource ->
            menuRepo.getUpsellItems(
                dataSource,
                location.menuId,
                location.cateringMenuId
            ).onSuccess { items ->
                _upsellItems.tryEmit(items)
            }.onFailure { ex ->
                logger.e(ex) { "Failed to get cart upsell items" }
            }
        }.onFailure { ex ->
            logger.e(ex) { "Failed to get cart upsell datasource" }
        }
    }

    companion object {
        internal val logger = logging()
    }
}
