/*
 * Turns the order-history and mock-order-history feature flags into a stream holding one page of
 * orders. A change to either flag re-pairs the latest values, and mapLatest cancels any fetch
 * still running for the older pair before starting a new one. The whole chain runs on the IO
 * dispatcher. When order history is off, or the fetch fails, subscribers get an empty list instead
 * of an error.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.services.model.order.Order
import com.solrivan.services.repository.OrderRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import timber.log.Timber
import com.solrivan.services.model.onFailure

class ObserveOrderHistory(
    private val orderRepo: OrderRepository,
    private val featureFlags: FeatureFlagRepository,
    private val dispatchers: CoroutineDispatchers,
) : SubjectInteractor<ObserveOrderHistory.OrderHistoryParams, List<Order>>() {

    override fun createObservable(params: OrderHistoryParams): Flow<List<Order>> =
        combine(
            featureFlags.observe(CbFeatureFlag.ORDER_HISTORY),
            featureFlags.observe(CbFeatureFlag.MOCK_ORDER_HISTORY)
        ) { orderEnabled, mockOrderEnabled -> Pair(orderEnabled, mockOrderEnabled) }
            .mapLatest { (orderEnabled, mockOrderEnabled) ->
                if (orderEnabled) {
                    // The mock flag goes to the repository as its third argument. A failure is
                    // logged and then, like a missing result, becomes an empty list.
                    orderRepo.getOrderHistory(params.startPageIndex, params.pageSize, mockOrderEnabled)
                        .onFailure { e -> Timber.e(e, "Failed getOrderHistory") }
                        .getOrNull()?.orders ?: emptyList()
                } else {
                    emptyList()
                }
            }
            .flowOn(dispatchers.io)

    /**
     * The defaults request page index 0 with 10 orders.
     */
    data class OrderHistoryParams(
        val startPageIndex: Int = 0,
        val pageSize: Int = 10
    )
}
