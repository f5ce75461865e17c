/*
 * Turns the repository's menu category sections into a stream of MenuSitecoreContent for the
 * SubjectInteractor base. Each collection of the cold flow fetches the sections once and maps them
 * with MenuSitecoreContent.from. flowOn moves the fetch and the mapping onto the io dispatcher,
 * whatever dispatcher the collector uses.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.menu.MenuSitecoreContent
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

class ObserveMenuSitecoreContent(
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<Unit, MenuSitecoreContent>() {

    /**
     * params is Unit because the fetch needs no input, and each new collection calls the
     * repository again.
     */
    override fun createObservable(params: Unit): Flow<MenuSitecoreContent> {
        return flow<List<ContentSection>> {
            val result = contentRepository.getMenuCategoryContent()
            if (result.isSuccess) {
                // getOrThrow is reached only when isSuccess holds, so it should not throw here.
                emit(result.getOrThrow())
            }
            // On failure an empty section list is emitted instead
            val cause = result.exceptionOrNull()
            if (cause != null) {
                Timber.e(cause, "Failed ObserveMenuCategoryContent")
                emit(listOf())
            }
        }
            .map { MenuSitecoreContent.from(it) }
            .flowOn(dispatchers.io)
    }
}
