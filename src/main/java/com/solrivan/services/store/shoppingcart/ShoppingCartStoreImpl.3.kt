package com.solrivan.services.store.shoppingcart

import com.solrivan.services.interactor.cart.ObserveCartEarliestReady
import com.solrivan.services.interactor.cart.ObserveCartEarliestReady.EarliestReadyParams
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.order.Order
import com.solrivan.services.repository.LocationRepository
import com.diamondedge.logging.logging
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.runningFold
import kotlinx.datetime.LocalDateTime

/**
 * Exposes the current order, cart summary and order location, and pushes time-wanted and
 * earliest-ready values into cartMerchandiseMapper.
 */
class ShoppingCartStoreImpl(
    private val locationRepo: LocationRepository,
    private val orderRepository: OrderRepository,
    private val cartSummaryRepository: CartSummaryRepository,
    private val observeCartEarliestReady: ObserveCartEarliestReady,
    private val cartMerchandiseMapper: CartMerchandiseMapper,
    appScope: CoroutineScope,
) : ShoppingCartStore {
    companion object {
        private val logger = logging()
    }

    private val scope = appScope
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default

    override val currentOrder: SharedFlow<Order> =
        scope.snapshotOrDefault(orderRepository.observeCurrentOrder(), Order.Empty)
    override val cartSummary: StateFlow<CartSummary?> =
        scope.snapshotOrDefault(cartSummaryRepository.observeCartSummary(), null)

    private val _orderLocation: MutableStateFlow<Location?> = MutableStateFlow(null)
    override val orderLocation: StateFlow<Location?> = _orderLocation

    /**
     * Returns as soon as the job is launched, without waiting for the cart update.
     */
    private suspend fun updateCart(menuId: String) {
        scope.launch(dispatcher) {
            cartResult {
                addMerchandiseStuffFromToMenu(menuId)
            }
        }
    }

    /**
     * Returns as soon as the lookup is launched. On failure orderLocation keeps its previous
     * value.
     */
    private suspend fun updateLocation(storeVendorId: String) {
        scope.launch(dispatcher) {
            locationRepo.getLocation(storeVendorId)
                .onSuccess { location ->
                    _orderLocation.value = location
                }
                .onFailure { error ->
                    logger.e(error) { "Failed to get location details for storeVendorId `$storeVendorId`" }
                }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun collectUpsell(): Job =
        scope.launch(dispatcher) {
            // runningFold first emits its null seed, which the null check skips.
            // distinctUntilChanged stops repeat upsell fetches while the accumulator is unchanged.
            combine(
                orderLocation,
                currentOrder.runningFold(
                    initial = null as OrderAccumulator?,
                    operation = hasHadItems
                ).distinctUntilChanged(),
                ::Pair
            ).collect { (location, orderAccumulator) ->
                if (location != null && !location.isEmpty() && orderAccumulator != null) {
                    // Upsells are fetched even after the cart is emptied, as long as it held items
                    // at some point.
                    if (orderAccumulator.hadItems || orderAccumulator.hasItems)
                        scope.launch(dispatcher) {
                            getUpsellItems(location.locId)
                        }
                }
            }
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeTimeWanted(): Job =
        scope.launch(dispatcher) {
            // A null summary becomes CartSummary.Empty, so mapNotNull never drops a value here and
            // a cleared summary still pushes its timeWanted.
            cartSummary
                .mapNotNull { it ?: CartSummary.Empty }
                .map { it.timeWanted }
                .distinctUntilChanged()
                .collectLatest {
                    cartMerchandiseMapper.setTimeWanted(it)
                }
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeEarliestReadyTime(): Job =
        scope.launch(dispatcher) {
            // flatMapLatest drops the previous earliest-ready stream whenever the time zone or
            // lead time changes.
            combine(
                orderLocation.map { orderLoc ->
                    orderLoc?.storeHours?.timeZoneName
                }.distinctUntilChanged(),
                currentOrder.map { order ->
                    order.delivery?.leadTimeEstimateMinutes
                }.distinctUntilChanged(),
                ::EarliestReadyParams
            )
                .flatMapLatest { params ->
                    observeCartEarliestReady(params)
                }.mapNotNull { earliestReadyTime ->
                    earliestReadyTime
                }.collectLatest {
                    cartMerchandiseMapper.setEarliestReady(it)
                }
        }

    private suspend fun Order.getEarliestReady(): LocalDateTime? {
        // Takes the current location and lead time once instead of following later changes.
        val tz = orderLocation.first()?.storeHours?.timeZoneName
        val leadTime = delivery?.leadTimeEstimateMinutes
        val earliestReady = ObserveCartEarliestReady.EarliestReadyParams(tz, leadTime)
        return observeCartEarliestReady(earliestReady).first()
    }

    // Folds each order into whether the cart has items now or has had items before.
    private val hasHadItems: suspend (OrderAccumulator?, Order) -> OrderAccumulator
        get() = { acc, order ->
            val hadItems = acc?.let {
                // Once hadItems is true it stays true, since it takes the previous hadItems or
                // hasItems. For the first order, a non-blank menuId also counts as having had
                // items, even with zero items.
                acc.run { hadItems || hasItems }
            } ?: order.run { numItems > 0 || menuId?.isNotBlank() == true }
            val hasItems = order.numItems > 0
            val cartAcc = acc ?: OrderAccumulator(hadItems, hasItems)
            cartAcc.copy(
                hadItems = hadItems,
                hasItems = hasItems,
            )
        }

}
