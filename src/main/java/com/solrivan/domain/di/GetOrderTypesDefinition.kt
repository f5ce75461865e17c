/*
 * Koin uses this factory to build a GetOrderTypes from the LocationRepository resolved in the
 * given scope.
 */
package com.solrivan.domain.di

import com.solrivan.domain.interactor.GetOrderTypes
import com.solrivan.services.repository.LocationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetOrderTypesDefinition : Function2<Scope, ParametersHolder, GetOrderTypes> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetOrderTypes {
        // Each call makes a new instance, and it fails if LocationRepository is unbound.
        return GetOrderTypes(
            scope.get<LocationRepository>()
        )
    }
}
