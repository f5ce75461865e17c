/*
 * Fetches the max-transactions modal content from the content repository on the IO dispatcher and
 * maps the sections into MaxTransactionsModalData. If the fetch fails, it logs the error and maps
 * an empty list instead, so collectors get data rather than an exception.
 */
package com.solrivan.domain.observer.rewards

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.content.MaxTransactionsModalData
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

/**
 * Get the content for the max transaction modal if it exists,
 * otherwise emit empty data.
 */
class ObserveMaxTransactionModal constructor(
  private val contentRepository: ContentRepository,
  private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<Unit, MaxTransactionsModalData>() {

  override fun createObservable(params: Unit): Flow<MaxTransactionsModalData> {
    return flow<List<ContentSection>> {
      val result = contentRepository.getMaxTransactionModalContent()
      if (result.isSuccess) {
        emit(result.getOrThrow())
      }
      result.exceptionOrNull()?.let {
        Timber.e(it, "Failed ObserveMaxTransactionModal")
        // The empty list still goes through MaxTransactionsModalData.from, so the failure comes
        // out as empty modal data.
        emit(emptyList())
      }
    }
      .map { MaxTransactionsModalData.from(it) }
      .flowOn(dispatchers.io)
  }
}
