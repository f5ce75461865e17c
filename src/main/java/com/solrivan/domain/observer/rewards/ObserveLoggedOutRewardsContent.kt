/*
 * Wraps one repository call for the logged-out rewards content in a cold flow. The flow emits
 * Loading first, then Success with the section list or Failure carrying the exception.
 */
package com.solrivan.domain.observer.rewards

import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import com.solrivan.services.model.getOrThrow

class ObserveLoggedOutRewardsContent(
    private val contentRepo: ContentRepository
) : SubjectInteractor<Long, LoadingStatus<List<ContentSection>>>() {

    override fun createObservable(params: Long): Flow<LoadingStatus<List<ContentSection>>> = flow {
        emit(LoadingStatus.Loading)
        // The repository is only called when the flow is collected, so each new collection fetches
        // again.
        contentRepo.getLoyaltyLoggedOutRewardContent().also { result ->
            if (result.isSuccess) emit(LoadingStatus.Success(result.getOrThrow()))
            result.exceptionOrNull()?.let { emit(LoadingStatus.Failure(cause = it)) }
        }
    }
}
