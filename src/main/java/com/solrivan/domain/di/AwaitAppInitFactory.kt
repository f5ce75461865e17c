/*
 * Builds an AwaitAppInit for Koin by resolving its single dependency, the LoyaltyAccountService,
 * from the given scope each time the factory is invoked.
 */
package com.solrivan.domain.di

import com.solrivan.domain.interactor.app.AwaitAppInit
import com.solrivan.services.store.loyalty.LoyaltyAccountService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AwaitAppInitFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return AwaitAppInit(
            scope.get<LoyaltyAccountService>()
        )
    }
}
