package com.solrivan.domain.di

import com.solrivan.domain.observer.rewards.ObserveLoggedOutRewardsContent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that builds [ObserveLoggedOutRewardsContent] from the content
 * repository resolved in the scope.
 */
class ObserveLoggedOutRewardsContentFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Dependencies are resolved again on every invoke call, because this class caches nothing
     * itself.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ObserveLoggedOutRewardsContent(
        scope.get(),
    )
}
