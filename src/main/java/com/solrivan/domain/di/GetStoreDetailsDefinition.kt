/*
 * Koin uses this factory to build a GetStoreDetails from the scope's LocationRepository, and the
 * parameters are unused.
 */
package com.solrivan.domain.di

import com.solrivan.domain.interactor.GetStoreDetails
import com.solrivan.services.repository.LocationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetStoreDetailsDefinition : Function2<Scope, ParametersHolder, GetStoreDetails> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetStoreDetails {
        // Each call makes a new instance, and it throws if the repository has no binding.
        return GetStoreDetails(
            scope.get<LocationRepository>()
        )
    }
}
