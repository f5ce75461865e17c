/*
 * Turns the loyalty onboarding content into a flow of its onboarding cards. It emits Loading
 * first, then asks the repository for the content sections and keeps the items of the
 * LoyaltyOnboardingCarousel section. The flow then ends with Success holding those cards, or with
 * Failure when the fetch or that extraction fails.
 */
package com.solrivan.domain.observer.rewards

import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.LoyaltyOnboardingCard
import com.solrivan.services.model.mapCatching
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import com.solrivan.services.model.getOrThrow

class ObserveLoyaltyOnboardingContent(
    private val contentRepo: ContentRepository
) : SubjectInteractor<Long, LoadingStatus<List<LoyaltyOnboardingCard>>>() {

    override fun createObservable(params: Long): Flow<LoadingStatus<List<LoyaltyOnboardingCard>>> = flow {
        emit(LoadingStatus.Loading)
        contentRepo.getLoyaltyOnboardingContent()
            .mapCatching { sections ->
                (sections.filterIsInstance<ContentSection.LoyaltyOnboardingCarousel>()
                    .firstOrNull()
                    ?: error("LoyaltyOnboardingCarousel not found")).items
            }.also { result ->
                if (result.isSuccess) emit(LoadingStatus.Success(result.getOrThrow()))
                result.exceptionOrNull()?.let { emit(LoadingStatus.Failure(cause = it)) }
            }
    }
}
