/*
 * Loads the bonus reward detail content from the content repository and emits it after conversion
 * through RewardDetailContent.from. When the load fails, the error is logged and an empty list is
 * converted and emitted instead, so collectors get a value rather than an exception. The load and
 * the conversion run on the io dispatcher.
 */
package com.solrivan.domain.observer.rewards

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.rewards.RewardDetailContent
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import com.solrivan.services.model.getOrThrow

class ObserveBonusRewardDetailContent(
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<Unit, RewardDetailContent>() {

    /**
     * The flow builder is cold, so every new collector triggers a fresh repository call.
     */
    override fun createObservable(params: Unit): Flow<RewardDetailContent> = flow {
        contentRepository.getBonusRewardDetailsContent().apply {
            if (isSuccess) {
                emit(getOrThrow())
            }
            exceptionOrNull()?.let { throwable ->
                Timber.e(throwable, "Failed ObserveBonusRewardDetailContent")
                // The empty list goes through the same map step, so RewardDetailContent.from
                // receives an empty list.
                emit(emptyList())
            }
        }
    }
        .map { content ->
            RewardDetailContent.from(content)
        }
        .flowOn(dispatchers.io)
}
