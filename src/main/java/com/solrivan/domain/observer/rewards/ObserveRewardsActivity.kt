/*
 * Fetches loyalty events from the past year on the IO dispatcher and emits them once, mapped to
 * LoyaltyEventData. A repository failure is logged and turned into an empty list, so collectors
 * see an empty result rather than an error.
 */
package com.solrivan.domain.observer.rewards

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.rewards.LoyaltyEventData
import com.solrivan.services.repository.LoyaltyRepository
import java.time.Clock
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import com.solrivan.services.model.onSuccess
import com.solrivan.services.model.onFailure

class ObserveRewardsActivity(
    private val loyaltyRepository: LoyaltyRepository,
    private val clock: Clock,
    private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<Unit, List<LoyaltyEventData>>() {
    override fun createObservable(params: Unit): Flow<List<LoyaltyEventData>> = flow {
        // The start date is today in the injected clock's zone minus one year, as ISO yyyy-MM-dd
        // text; a leap day rolls back to the 28th.
        val date = LocalDate.now(clock).minusYears(1).toString()
        loyaltyRepository.getLoyaltyEvents(date).onSuccess {
            emit(it)
        }.onFailure {
            Timber.e(it, "Failed ObserveRewardsActivity")
            emit(emptyList())
        }
    }.map {
        it.map { l -> LoyaltyEventData.from(l) }
    }.flowOn(dispatchers.io)
}
