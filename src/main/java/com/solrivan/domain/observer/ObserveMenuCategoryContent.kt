/*
 * Turns the repository's menu category sections into a cold stream of MenuCategoryContent. Each
 * collection fetches once, emits the section list on success or an empty list after logging a
 * failure, then maps every emission through MenuCategoryContent.from.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.menu.MenuCategoryContent
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

internal class ObserveMenuCategoryContent(
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatchers,
) : SubjectInteractor<Unit, MenuCategoryContent>() {

    override fun createObservable(params: Unit): Flow<MenuCategoryContent> {
        val flow = flow<List<ContentSection>> {
            val result = contentRepository.getMenuCategoryContent()
            // Emits only on success, so a failed fetch never reaches getOrThrow and cannot throw
            // here.
            if (result.isSuccess) {
                emit(result.getOrThrow())
            }

            // On failure, log and fall back to an empty section list
            result.exceptionOrNull()?.let {
                Timber.e(it, "Failed ObserveMenuCategoryContent")
                // Collectors still get a value on failure: an empty section list mapped through
                // MenuCategoryContent.from.
                emit(emptyList())
            }

        }

        // flowOn applies to the fetch and the mapping upstream of it, so both run on the io
        // dispatcher whatever context the collector uses.
        return flow.map { MenuCategoryContent.from(it) }.flowOn(dispatchers.io)
    }
}
