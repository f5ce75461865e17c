/*
 * Koin factory that builds an ObserveTermsAndConditionsContent from the scope's ContentRepository
 * and CoroutineDispatchers, resolved inline.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveTermsAndConditionsContent
import com.solrivan.services.repository.ContentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveTermsAndConditionsContentFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ObserveTermsAndConditionsContent {
        // The arguments are positional, so the content repository must stay first and the
        // dispatchers second, following the constructor's declared order.
        return ObserveTermsAndConditionsContent(
            scope.get<ContentRepository>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}
