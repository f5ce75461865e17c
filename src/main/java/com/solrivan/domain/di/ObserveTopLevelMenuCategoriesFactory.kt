/*
 * Supplies ObserveTopLevelMenuCategories with the MenuRepository and CoroutineDispatchers from the
 * Koin scope, building a new observer on each invoke and ignoring the parameters holder; the
 * repository goes first and the dispatchers second, matching the constructor.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveTopLevelMenuCategories
import com.solrivan.services.repository.MenuRepository

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveTopLevelMenuCategoriesFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return ObserveTopLevelMenuCategories(
            scope.get<MenuRepository>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}
