/*
 * Fetches the content sections for max-transaction earning and maps them into one
 * MaxTransactionsEarnWellData on the io dispatcher. There is no Loading state. A repository
 * failure is logged and swapped for an empty section list, so collectors always receive mapped
 * data rather than an error from the fetch.
 */
package com.solrivan.domain.observer.rewards

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.content.MaxTransactionsEarnWellData
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

class ObserveMaxTransactionEarnWellContent(
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<Unit, MaxTransactionsEarnWellData>() {
    override fun createObservable(params: Unit): Flow<MaxTransactionsEarnWellData> {
        return flow<List<ContentSection>> {
            val result = contentRepository.getMaxTransactionEarnWellContent()
            if (result.isSuccess) {
                emit(result.getOrThrow())
            }
            // On failure, fall back to an empty section list
            result.exceptionOrNull()?.let {
                Timber.e(it, "Failed ObserveMaxTransactionsEarnWellData")
                emit(emptyList())
            }
        }.map { sections ->
            MaxTransactionsEarnWellData.from(sections)
        }.flowOn(dispatchers.io)
    }
}
