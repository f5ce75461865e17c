/*
 * Creates ObserveRewardsEnrollmentStatus over the ObserveLoyaltyAccountState observer and
 * dispatchers, both resolved from the Koin scope. The loyalty-state observer is looked up rather
 * than constructed, so its own wiring stays in its definition.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.rewards.ObserveRewardsEnrollmentStatus

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveRewardsEnrollmentStatusFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return ObserveRewardsEnrollmentStatus(
            scope.get<ObserveLoyaltyAccountState>(),
            scope.get<CoroutineDispatchers>()
        )
    }
}
