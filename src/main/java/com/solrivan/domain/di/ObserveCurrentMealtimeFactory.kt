package com.solrivan.domain.di

import com.solrivan.domain.observer.ObserveCurrentMealtime
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that builds [ObserveCurrentMealtime] from the mealtime interactor,
 * dispatchers and clock resolved in the scope.
 */
class ObserveCurrentMealtimeFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Arguments are resolved in order, so an exception on one get() stops the ones after it.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ObserveCurrentMealtime(
        scope.get(),
        scope.get(),
        scope.get(),
    )
}
