/*
 * Builds ObservePausedAccountContent for Koin from four scope bindings: the content repository,
 * the loyalty account state observer, the coroutine dispatchers and Android Resources.
 */
package com.solrivan.domain.di

import android.content.res.Resources
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.rewards.ObservePausedAccountContent
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObservePausedAccountContentFactory : (Scope, ParametersHolder) -> ObservePausedAccountContent {

    /**
     * Dependencies are resolved in argument order, and the first missing binding stops
     * construction with a Koin exception. Resources must be registered in the same scope as the
     * other three.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObservePausedAccountContent {
        return ObservePausedAccountContent(
            scope.get<ContentRepository>(),
            scope.get<ObserveLoyaltyAccountState>(),
            scope.get<CoroutineDispatchers>(),
            scope.get<Resources>(),
        )
    }
}
