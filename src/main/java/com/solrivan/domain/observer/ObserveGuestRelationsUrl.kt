/*
 * Exposes the guest relations URL from remote config as a flow of strings.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.repository.RemoteConfigRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class ObserveGuestRelationsUrl(
    private val dispatchers: CoroutineDispatchers,
    private val remoteConfig: RemoteConfigRepository
) : SubjectInteractor<Unit, String>() {

    override fun createObservable(params: Unit): Flow<String> {
        // flowOn moves only the repository flow upstream onto the computation dispatcher.
        return remoteConfig.observeGuestRelationsUrl()
            .flowOn(dispatchers.computation)
    }
}
