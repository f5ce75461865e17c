/*
 * Koin factory that builds a new ObserveAuthToken on each invocation from the Authenticator
 * resolved in the calling scope.
 */
package com.solrivan.domain.di

import com.solrivan.domain.entities.Authenticator
import com.solrivan.domain.observer.auth.ObserveAuthToken
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveAuthTokenFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ObserveAuthToken {
        // Koin throws here if no Authenticator definition is reachable from this scope.
        val authenticator = scope.get<Authenticator>()
        return ObserveAuthToken(authenticator = authenticator)
    }
}
