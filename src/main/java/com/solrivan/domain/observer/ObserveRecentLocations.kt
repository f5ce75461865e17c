/*
 * Combines the ORDER_HISTORY and MOCK_ORDER_HISTORY flag streams and, for each pair of values,
 * loads one page of recent order locations from the repository on the io dispatcher. mapLatest
 * cancels an unfinished load when either flag changes, so only the newest flag pair produces
 * output. An empty list is emitted when ORDER_HISTORY is off or the load fails.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.services.model.order.OrderLocation
import com.solrivan.services.repository.OrderRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

/**
 * An [SubjectInteractor] which fetches a list of recent locations while the order history feature flag is enabled.
 */
class ObserveRecentLocations(
    private val orderRepo: OrderRepository,
    private val featureFlags: FeatureFlagRepository,
    private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<ObserveRecentLocations.RecentLocationsParams, List<OrderLocation>>() {

    override fun createObservable(
        params: RecentLocationsParams
    ): Flow<List<OrderLocation>> = combine(
        featureFlags.observe(CbFeatureFlag.ORDER_HISTORY),
        featureFlags.observe(CbFeatureFlag.MOCK_ORDER_HISTORY),
        ::Pair
    )
        .mapLatest { (orderHistory, mockOrderHistory) ->
            if (!orderHistory) return@mapLatest emptyList()
            // The mock flag is passed straight to the repository, so the same page request can be
            // served from mock data.
            val result = orderRepo.getRecentLocations(params.startPageIndex, params.pageSize, mockOrderHistory)
            result.exceptionOrNull()?.let { Timber.e(it, "Failed getRecentLocations") }
            // getOrThrow is only called when there is no exception, and a failure is logged above
            // and replaced by an empty list instead of ending the flow with an error.
            if (result.exceptionOrNull() == null) result.getOrThrow() else emptyList()
        }
        .flowOn(dispatchers.io)

    /**
     * With the defaults, the request asks for the first page of ten entries.
     */
    data class RecentLocationsParams(
        val startPageIndex: Int = 0,
        val pageSize: Int = 10
    )
}
