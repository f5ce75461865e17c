/*
 * Fetches a menu's top-level categories once from the repository on the io dispatcher, keyed by
 * menu id and catalog. If the fetch fails, it emits a menu with no categories for the same id and
 * catalog.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.services.model.menu.MenuTopLevel
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.repository.MenuRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

class ObserveTopLevelMenuCategories(
    private val menuRepo: MenuRepository,
    private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<ObserveTopLevelMenuCategories.TopLevelMenuParams, MenuTopLevel>(){

    /**
     * Holds the two values the repository lookup needs. As a data class, two params with the same
     * id and catalog are equal.
     */
    data class TopLevelMenuParams(
        val menuId:String,
        val catalog: ProductCatalog
    )

    override fun createObservable(params: TopLevelMenuParams): Flow<MenuTopLevel> {
        return flow<MenuTopLevel> {
            val menuResult = menuRepo.getTopLevelMenuCategories(params.menuId, params.catalog)

            if (menuResult.isSuccess) {
                emit(menuResult.getOrThrow())
            }

            // The fallback keeps the requested id and catalog, with an empty category list and
            // null as the last argument, so collectors get a menu object instead of an error.
            menuResult.exceptionOrNull()?.let { error ->
                Timber.e(error, "Failed getTopLevelMenuCategories")
                // Emit a menu without categories as a fallback.
                emit(MenuTopLevel(params.menuId, params.catalog,emptyList(), null))
            }
        }.flowOn(dispatchers.io)
    }
}
