package com.solrivan.domain.di

import com.solrivan.domain.interactor.GetAmenities
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin single definition that builds [GetAmenities] from the location repository resolved in
 * the scope.
 */
class GetAmenitiesFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The single argument is resolved purely by its declared constructor parameter type.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = GetAmenities(
        scope.get(),
    )
}
