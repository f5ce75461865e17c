/*
 * Builds ObserveBraveMexEnabled for Koin from three scope-resolved dependencies: the feature flag
 * repository, cookie consent and coroutine dispatchers.
 */
package com.solrivan.domain.di

import com.solrivan.cookieconsent.CookieConsent
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.bravemex.ObserveBraveMexEnabled
import com.solrivan.domain.repository.FeatureFlagRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveBraveMexEnabledFactory : (Scope, ParametersHolder) -> ObserveBraveMexEnabled {

    /**
     * The arguments are positional, so they must stay in the same order as the constructor's
     * parameters.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        ObserveBraveMexEnabled(
            scope.get<FeatureFlagRepository>(),
            scope.get<CookieConsent>(),
            scope.get<CoroutineDispatchers>(),
        )
}
