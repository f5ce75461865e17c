/*
 * Supplies a GetMenuItemDetails built around the MenuRepository that the Koin scope resolves, and
 * the parameters holder plays no part.
 */
package com.solrivan.domain.di

import com.solrivan.domain.interactor.menu.GetMenuItemDetails
import com.solrivan.services.repository.MenuRepository

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetMenuItemDetailsFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Every invoke constructs a fresh instance here.
        return GetMenuItemDetails(
            scope.get<MenuRepository>()
        )
    }
}
