package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.repository.FeatureFlagRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * An [SubjectInteractor] which fetches and returns a Boolean value representing if the app is currently
 * set to be in maintenance mode.
 */
class ObserveRemoteConfigMaintenanceMode(
    private val dispatchers: CoroutineDispatchers,
    private val featureFlagRepository: FeatureFlagRepository
) : SubjectInteractor<Unit, Boolean>() {

    /**
     * Each MAINTENANCE_MODE value from the repository is passed through unchanged, with upstream
     * work moved onto the computation dispatcher.
     */
    override fun createObservable(params: Unit): Flow<Boolean> {
        return featureFlagRepository.observe(CbFeatureFlag.MAINTENANCE_MODE)
            .flowOn(dispatchers.computation)
    }
}
