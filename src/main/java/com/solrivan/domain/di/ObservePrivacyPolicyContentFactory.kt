/*
 * Koin factory that builds an ObservePrivacyPolicyContent from three scope dependencies:
 * ContentRepository, CoroutineDispatchers and FeatureFlagRepository.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObservePrivacyPolicyContent
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObservePrivacyPolicyContentFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ObservePrivacyPolicyContent {
        // The three positional arguments must match the constructor's order exactly. Koin throws
        // if any of the three types has no reachable definition.
        return ObservePrivacyPolicyContent(
            scope.get<ContentRepository>(),
            scope.get<CoroutineDispatchers>(),
            scope.get<FeatureFlagRepository>()
        )
    }
}
