/*
 * Turns the store-details page content from the repository into a StoreDetailsData flow. Each
 * collection fetches the content sections once on the IO dispatcher. On success it emits the
 * sections; on failure it logs the error and emits an empty list. Whichever list was emitted is
 * then mapped through StoreDetailsData.from.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.store.StoreDetailsData
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

class ObserveStoreDetailsData (
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatchers) :
    SubjectInteractor<Unit, StoreDetailsData>() {

    override fun createObservable(params: Unit): Flow<StoreDetailsData> {
        return flow<List<ContentSection>> {
            val result = contentRepository.getStoreDetailsPageContent()

            if (result.isSuccess) {
                emit(result.getOrThrow())
            }

            // On failure an empty list is still emitted, so collectors get a StoreDetailsData
            // built from no sections rather than an error.
            result.exceptionOrNull()?.let{
                Timber.e(it, "Failed ObserveStoreDetailsData")
                emit(emptyList())
            }
        }
        .map(StoreDetailsData.Companion::from)
        .flowOn(dispatchers.io)
    }
}
