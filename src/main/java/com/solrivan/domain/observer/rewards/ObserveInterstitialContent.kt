/*
 * Loads the interstitial sections from the content repository each time the flow is collected and
 * maps them into InterstitialContent. A failed load is logged and replaced by an empty section
 * list, so collectors receive a value instead of an exception.
 */
package com.solrivan.domain.observer.rewards

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.rewards.InterstitialContent
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

class ObserveInterstitialContent(
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatchers,
) : SubjectInteractor<Unit, InterstitialContent>() {
    override fun createObservable(params: Unit): Flow<InterstitialContent> {
        val flow = flow<List<ContentSection>> {
            val result = contentRepository
            .getSweeptstakesInterstitialContent()
            if (result.isSuccess) {
                emit(result.getOrThrow())
            }
            // On failure, fall back to empty content
            result.exceptionOrNull()?.let {
                Timber.e(it, "Failed ObserveInterstitialContent")
                emit(emptyList())
            }
        }

        // flowOn applies upstream, so both the repository call and the mapping run on the io
        // dispatcher.
        return flow.map { InterstitialContent.from(it) }.flowOn(dispatchers.io)
    }
}
