package com.solrivan.domain.di

import com.solrivan.domain.observer.rewards.ObserveFrontPageFeedbackUri
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that builds [ObserveFrontPageFeedbackUri] from the loyalty account
 * state, environment config, remote config and dispatchers resolved in the scope.
 */
class ObserveFrontPageFeedbackUriFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each scope.get() takes its type from the matching constructor parameter, so all four types
     * must be registered in the scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ObserveFrontPageFeedbackUri(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )
}
