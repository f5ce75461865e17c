/*
 * Emits a loading state, then turns the repository's peg loyalty content into a success or failure
 * state for observers. Only the first content section is used, and it must be a PromoCard1.
 */
package com.solrivan.domain.observer.rewards

import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.rewards.PegLoyaltyInfoContent
import com.solrivan.services.model.mapCatching
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import com.solrivan.services.model.onSuccess
import com.solrivan.services.model.onFailure

class ObservePegLoyaltyInfoContent(
    private val contentRepo: ContentRepository
) : SubjectInteractor<Unit, LoadingStatus<PegLoyaltyInfoContent>>() {

    override fun createObservable(params: Unit): Flow<LoadingStatus<PegLoyaltyInfoContent>> = flow {
        emit(LoadingStatus.Loading)
        // The mapping step indexes the first section and casts it, so an empty list or a different
        // section type throws inside mapCatching.
        contentRepo.getPegLoyaltyInfoContent()
            .mapCatching { it[0] as ContentSection.PromoCard1 }
            .onSuccess {
                emit(LoadingStatus.Success(PegLoyaltyInfoContent.from(it)))
            }.onFailure {
                emit(LoadingStatus.Failure(cause = it))
            }

    }
}
