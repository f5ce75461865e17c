/*
 * Loads the rewards FAQ sections from the content repository on the IO dispatcher and builds
 * RewardsFAQsData from them together with the resources. When the repository reports an error, the
 * error is logged and an empty section list goes through the same mapping.
 */
package com.solrivan.domain.observer.rewards

import android.content.res.Resources
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.rewards.RewardsFAQsData
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.ContentRepository
import com.diamondedge.logging.logging
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import com.solrivan.services.model.getOrThrow

class ObserveRewardsFAQContent(
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatchers,
    private val resources: Resources,
) : SubjectInteractor<Unit, RewardsFAQsData>() {
    companion object {
        private val logger = logging()
    }

    override fun createObservable(params: Unit): Flow<RewardsFAQsData> =
        flow {
            val result = contentRepository.getRewardsFAQContent()
            if (result.isSuccess) {
                emit(result.getOrThrow())
            }
            // Emitting an empty list here, rather than rethrowing, means a failed load still
            // yields an FAQ data value instead of ending the flow with an error.
            result.exceptionOrNull()?.let {
                logger.e { "Failed ObserveRewardsFAQContent" }
                emit(listOf<ContentSection>())
            }
        }.map {
            RewardsFAQsData.from(
                sections = it,
                resources = resources,
            )
        }.flowOn(dispatchers.io)
}
