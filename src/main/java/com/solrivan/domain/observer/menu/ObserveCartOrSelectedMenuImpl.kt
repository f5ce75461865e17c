/*
 * Publishes one shared stream of menu state that follows the shopping cart while it has a summary,
 * and otherwise follows the last selected store. The outer flow starts with Loading, then picks a
 * branch from whether the cart summary is non-null. The cart branch pairs the cart's store menu
 * with its order location and records that location as the selected store. The other branch reads
 * the selected store and fetches its eat and catering menus in parallel. Switching branches
 * cancels the old one, so only the latest source feeds the stream.
 */
package com.solrivan.domain.observer.menu

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.selectedstoremenu.LastSelectedStoreLocation
import com.solrivan.domain.repository.SelectedStoreMenuRepository
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.runCatchingCB
import com.solrivan.services.repository.MenuRepository
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.CartStoreMenu
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.transformLatest

class ObserveCartOrSelectedMenuImpl(
    appScope: CoroutineScope,
    private val cartStore: ShoppingCartStore,
    private val selectedStoreMenuRepository: SelectedStoreMenuRepository,
    private val menuRepo: MenuRepository,
    val dispatchers: CoroutineDispatchers
): ObserveCartOrSelectedMenu {

    /**
     * Built once per instance and shared in appScope. The upstream runs while anyone collects and
     * for 120 seconds after the last collector leaves, and replay 1 hands new collectors the
     * latest state at once. distinctUntilChanged drops back-to-back equal states, such as the
     * Loading emitted inside the branch right after this one.
     */
    private val sharedFlow = flow {
        emit(CartOrSelectedMenuState.Loading)
        emitAll(getCartOrSelectedMenu())
    }
        .distinctUntilChanged()
        .flowOn(dispatchers.io)
        .shareIn(
            scope = appScope,
            started = SharingStarted.WhileSubscribed(120L.seconds.inWholeMilliseconds),
            replay = 1
        )

    /**
     * Every call returns the same shared flow, so all callers see one upstream.
     */
    override fun invoke(): Flow<CartOrSelectedMenuState> = sharedFlow

    private fun getCartOrSelectedMenu(): Flow<CartOrSelectedMenuState> {
        // Mapping to a Boolean and deduplicating rebuilds the branch only when the cart goes
        // between empty and non-empty, not on every change to the summary.
        return cartStore.cartSummary.map { it != null }
            .distinctUntilChanged()
            .transformLatest { hasCartSummary ->
                emitAll(flow {
                    emit(CartOrSelectedMenuState.Loading)
                    if (hasCartSummary) {
                        emitAll(getCartMenu())
                    } else {
                        emitAll(getSelectedStoreMenu())
                    }
                })
            }
    }

    /**
     * combine emits nothing until both a cart menu and a non-null order location exist, then emits
     * again whenever either changes.
     */
    private fun getCartMenu(): Flow<CartOrSelectedMenuState> = combine(
        cartStore.cartStoreMenu,
        cartStore.orderLocation
            .filterNotNull()
            .onEach {
                // Each new order location is saved as the last selected store, so the
                // selected-store branch opens on the same store once the cart empties.
                selectedStoreMenuRepository.selectStore(
                    LastSelectedStoreLocation.SelectedStoreLocation(it)
                )
            }
    ) { cartStoreMenu, orderLocation ->
        Pair(cartStoreMenu, orderLocation)
    }.mapLatest { (cartStoreMenu, orderLocation) ->
        when (cartStoreMenu) {
            is CartStoreMenu.MixedCart -> CartOrSelectedMenuState.Menu(
                StoreMenu.MixedCart(
                    location = orderLocation,
                    eatMenu = cartStoreMenu.eatMenu,
                    caterMenu = cartStoreMenu.caterMenu
                )
            )

            is CartStoreMenu.SingleMenuCart -> CartOrSelectedMenuState.Menu(
                StoreMenu.SingleMenuCart(
                    location = orderLocation,
                    menu = cartStoreMenu.menu
                )
            )

            is CartStoreMenu.Loading,
            CartStoreMenu.Unavailable -> CartOrSelectedMenuState.Loading
        }
    }

    private fun getSelectedStoreMenu(): Flow<CartOrSelectedMenuState> {
        // An equal selection does not refetch, and a new selection cancels an unfinished fetch
        // through transformLatest.
        return selectedStoreMenuRepository.selectedStore
            .distinctUntilChanged()
            .transformLatest { lastSelectedStoreLocation ->
                val locationFlow = when (lastSelectedStoreLocation) {
                    is LastSelectedStoreLocation.SelectedStoreLocation -> flow {
                        emit(CartOrSelectedMenuState.Loading)
                        // Suspends until both catalogs return; collectors see the Loading above in
                        // the meantime.
                        emit(getStoreMenu(lastSelectedStoreLocation.location))
                    }

                    // With no known store there is no menu to load, so the caller is told to pick
                    // a store.
                    LastSelectedStoreLocation.Unknown -> flowOf(
                        CartOrSelectedMenuState.StoreSelectionRequired
                    )
                }
                emitAll(locationFlow)
            }
    }

    private suspend fun getStoreMenu(location: Location): CartOrSelectedMenuState {
        val result = runCatchingCB {
            // The scope uses the current coroutine context, so both requests run under the
            // collecting job and are cancelled with it.
            val coroutineScope = CoroutineScope(coroutineContext)

            val eatMenu = coroutineScope.async {
                menuRepo.getTopLevelMenuCategories(
                    menuId = location.menuId,
                    catalog = ProductCatalog.EAT_CATALOG
                )
            }

            val caterMenu = coroutineScope.async {
                menuRepo.getTopLevelMenuCategories(
                    menuId = location.cateringMenuId,
                    catalog = ProductCatalog.CATER_CATALOG
                )
            }

            // getOrThrow throws if either catalog result failed, which ends the block before any
            // Menu is built.
            CartOrSelectedMenuState.Menu(
                StoreMenu.MixedCart(
                    location = location,
                    eatMenu = eatMenu.await().getOrThrow(),
                    caterMenu = caterMenu.await().getOrThrow()
                )
            )
        }
        // When the result holds an exception, it becomes a Failure state instead of ending the
        // shared flow. Otherwise the Menu is unwrapped.
        val exception = result.exceptionOrNull()
        return if (exception == null) result.getOrThrow() else CartOrSelectedMenuState.Failure(exception)
    }
}
