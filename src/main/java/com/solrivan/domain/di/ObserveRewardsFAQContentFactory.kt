/*
 * Creates ObserveRewardsFAQContent for Koin from the content repository, the coroutine dispatchers
 * and Android Resources resolved from the scope.
 */
package com.solrivan.domain.di

import android.content.res.Resources
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.rewards.ObserveRewardsFAQContent
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveRewardsFAQContentFactory : (Scope, ParametersHolder) -> ObserveRewardsFAQContent {

    /**
     * All three dependencies come from the same scope, in constructor order, and a new instance is
     * returned on each call.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObserveRewardsFAQContent {
        return ObserveRewardsFAQContent(
            scope.get<ContentRepository>(),
            scope.get<CoroutineDispatchers>(),
            scope.get<Resources>(),
        )
    }
}
