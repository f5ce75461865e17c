/*
 * Turns the repository's order-flow pickup sections into a stream of OrderFlowData for the
 * SubjectInteractor base. The fetch runs once per collection, and OrderFlowData.from maps the
 * sections. flowOn runs both steps on the io dispatcher.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.content.OrderFlowData
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

class ObserveOrderFlowContent(
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<Unit, OrderFlowData>() {

    /**
     * Collectors get one mapped OrderFlowData per repository call, and params is not used.
     */
    override fun createObservable(params: Unit): Flow<OrderFlowData> {
        return flow<List<ContentSection>> {
            val result = contentRepository.getOrderFlowPickupContent()
            if (result.isSuccess) {
                emit(result.getOrThrow())
            }
            // On failure an empty section list is emitted instead
            val cause = result.exceptionOrNull()
            if (cause != null) {
                // The repository failure is logged rather than rethrown, so the flow completes
                // normally and OrderFlowData.from receives an empty list.
                Timber.e(cause, "Failed ObserveOrderFlowContent")
                emit(listOf())
            }
        }
            .map { OrderFlowData.from(it) }
            .flowOn(dispatchers.io)
    }
}
