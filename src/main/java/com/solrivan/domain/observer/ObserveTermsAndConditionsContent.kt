/*
 * Loads the terms and conditions sections once from the repository on the io dispatcher and maps
 * them into subtitle text data. If the load fails, it falls back to an empty section list.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.content.SubtitleTextContentData
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

class ObserveTermsAndConditionsContent(
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<Unit, SubtitleTextContentData>() {

    override fun createObservable(params: Unit): Flow<SubtitleTextContentData> {
        return flow<List<ContentSection>> {
            val contentResult = contentRepository.getTermsAndConditionsContent()

            // getOrThrow is only reached after the success check, so it reads the value instead of
            // throwing.
            if (contentResult.isSuccess) {
                emit(contentResult.getOrThrow())
            }

            // On failure the error is logged and an empty list is emitted, so the mapping below
            // still runs and collectors receive content built from no sections.
            contentResult.exceptionOrNull()?.let { error ->
                Timber.e(error, "Failed ObserveMenuCategoryContent")
                // Emit an empty list as a fallback.
                emit(emptyList())
            }
        }
            .map {
                SubtitleTextContentData.from(it)
            }
            .flowOn(dispatchers.io)
    }
}
