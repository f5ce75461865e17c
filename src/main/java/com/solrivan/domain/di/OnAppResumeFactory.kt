package com.solrivan.domain.di

import com.solrivan.domain.interactor.app.OnAppResume
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin single definition that builds [OnAppResume] from the loyalty notification store,
 * location availability repository, API token interactor and dispatchers resolved in the scope.
 */
class OnAppResumeFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Whether each of the four dependencies is shared or freshly built depends on how its own type
     * is defined.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = OnAppResume(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )
}
