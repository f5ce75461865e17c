/*
 * Builds a flow that emits billing schemes from CartRepository, running the fetch on the IO
 * dispatcher. A successful result emits its value. A failed one is logged and replaced by a
 * default BillingSchemesResponse(), so collectors get a response instead of an exception. Each
 * collection fetches again.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.repository.CartRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

/**
 * Observe the billing schemes from the cart repository. When loading fails, an empty
 * response is emitted.
 */
class ObserveBillingSchemes(
    private val cartRepository: CartRepository,
    private val dispatchers: CoroutineDispatchers,
) : SubjectInteractor<Unit, BillingSchemesResponse>() {

    override fun createObservable(params: Unit): Flow<BillingSchemesResponse> {
        return flow {
                cartRepository.getBillingSchemes().apply {
                    if (isSuccess) emit(getOrThrow())
                    // This check is separate from the success branch, so it alone decides whether
                    // the fallback response is emitted.
                    exceptionOrNull()?.let {
                        Timber.e(it, "Failed observeBillingSchemes")
                        emit(BillingSchemesResponse())
                    }
                }
            }
            .flowOn(dispatchers.io)
    }
}
