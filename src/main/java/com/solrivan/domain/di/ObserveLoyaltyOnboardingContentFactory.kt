package com.solrivan.domain.di

import com.solrivan.domain.observer.rewards.ObserveLoyaltyOnboardingContent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that builds [ObserveLoyaltyOnboardingContent] from the content
 * repository resolved in the scope.
 */
class ObserveLoyaltyOnboardingContentFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * A new constructor parameter needs another scope.get() here, and its type must already be
     * registered.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ObserveLoyaltyOnboardingContent(
        scope.get(),
    )
}
