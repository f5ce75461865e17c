/*
 * Koin factory for ObservePegLoyaltyInfoContent, which needs only the content repository. Unlike
 * the other content factories, it passes no coroutine dispatchers.
 */
package com.solrivan.domain.di

import com.solrivan.domain.observer.rewards.ObservePegLoyaltyInfoContent
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObservePegLoyaltyInfoContentFactory : (Scope, ParametersHolder) -> ObservePegLoyaltyInfoContent {

    /**
     * A single scope lookup per call, then a new instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObservePegLoyaltyInfoContent = ObservePegLoyaltyInfoContent(
        scope.get<ContentRepository>(),
    )
}
