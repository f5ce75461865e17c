/*
 * Exposes the shopping cart store's reward points as a stream for the interactor's subscribers,
 * passing each value through unchanged.
 */
package com.solrivan.domain.observer.rewards

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.CartRewardPoints
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class ObserveCartRewardPoints(
    private val shoppingCartStore: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers,
) : SubjectInteractor<Unit, CartRewardPoints>() {

    /**
     * The Unit parameter is ignored, and flowOn runs collection of the store's flow on the
     * computation dispatcher.
     */
    override fun createObservable(params: Unit): Flow<CartRewardPoints> =
        shoppingCartStore.rewardPoints.flowOn(dispatchers.computation)
}
