/*
 * Koin factory that constructs ObserveBonusRewardDetailContent from the content repository and
 * dispatchers registered in the scope.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.rewards.ObserveBonusRewardDetailContent
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveBonusRewardDetailContentFactory : (Scope, ParametersHolder) -> ObserveBonusRewardDetailContent {

    /**
     * Resolution happens on each call, so an unregistered ContentRepository shows up as a Koin
     * exception when the factory runs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObserveBonusRewardDetailContent = ObserveBonusRewardDetailContent(
        scope.get<ContentRepository>(),
        scope.get<CoroutineDispatchers>(),
    )
}
