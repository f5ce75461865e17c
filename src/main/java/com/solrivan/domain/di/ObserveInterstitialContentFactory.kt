/*
 * Koin factory that builds ObserveInterstitialContent from the scope's content repository and
 * coroutine dispatchers.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.rewards.ObserveInterstitialContent
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveInterstitialContentFactory : (Scope, ParametersHolder) -> ObserveInterstitialContent {

    /**
     * Every invocation constructs a separate instance, even when it is called repeatedly within
     * the same scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObserveInterstitialContent = ObserveInterstitialContent(
        scope.get<ContentRepository>(),
        scope.get<CoroutineDispatchers>(),
    )
}
