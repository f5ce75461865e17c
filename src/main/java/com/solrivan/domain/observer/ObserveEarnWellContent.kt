/*
 * Loads earn-well content once on the IO dispatcher and maps the resulting list to EarnWellData. A
 * failed load is logged and turned into an empty list, so collectors still get a mapped value
 * rather than an error.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.content.EarnWellData
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

class ObserveEarnWellContent(
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatchers,
) : SubjectInteractor<Unit, EarnWellData>() {

    override fun createObservable(params: Unit): Flow<EarnWellData> {
        return flow {
            val result = contentRepository.getMax500PegEarnWellContent()
            if (result.isSuccess) {
                emit(result.getOrThrow())
            }
            // On failure an empty list is emitted, so EarnWellData.from also runs for the failure
            // case.
            result.exceptionOrNull()?.let {
                Timber.e(it, "Failed ObserveEarnWellContent")
                emit(emptyList())
            }
        }
            .map {
                // Each emitted list, whether loaded content or the empty list from a failure, is
                // converted here.
                EarnWellData.from(it)
            }
            .flowOn(
                dispatchers.io
            )
    }
}
