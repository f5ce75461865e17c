package com.solrivan.domain.di

import com.solrivan.domain.observer.ObserveShowedPegfettiAnimation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that builds [ObserveShowedPegfettiAnimation] from the repository
 * resolved in the scope.
 */
class ObserveShowedPegfettiAnimationFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * If no definition exists for the parameter's type, creation fails at runtime rather than at
     * compile time.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ObserveShowedPegfettiAnimation(
        scope.get(),
    )
}
