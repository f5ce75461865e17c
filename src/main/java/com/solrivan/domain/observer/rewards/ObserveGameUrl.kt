/*
 * Produces the reward game URL from the auth token, the host environment and the remotely
 * configured game URL pair, and recomputes it whenever any of them emits. PROD selects prodUrl and
 * every other environment selects devUrl, and a missing token is passed on as null.
 */
package com.solrivan.domain.observer.rewards

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.observer.auth.ObserveAuthToken
import com.solrivan.domain.repository.RemoteConfigRepository
import com.solrivan.services.config.EnvironmentConfigRepo
import com.solrivan.services.config.HostEnvironment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class ObserveGameUrl(
    private val observeAuthToken: ObserveAuthToken,
    private val environmentConfigRepo: EnvironmentConfigRepo,
    private val remoteConfig: RemoteConfigRepository,
    private val dispatchers: CoroutineDispatchers,
) : SubjectInteractor<Unit, String?>() {

    override fun createObservable(params: Unit): Flow<String?> {
        return observeGameUrl()
            .distinctUntilChanged()
            .flowOn(dispatchers.computation)
    }

    private fun observeGameUrl(): Flow<String?> {
        return combine(
            observeAuthToken(Unit).flow,
            environmentConfigRepo.environmentFlow,
            remoteConfig.observeRewardGameUrl()
        ) { token, env, urls ->
            val baseUrl = when(env) {
                HostEnvironment.PROD -> urls.prodUrl
                else -> urls.devUrl
            }
            // A null token yields null rather than a URL. For example, base B with token t1 yields
            // B?token=t1&platform=Android, with the token inserted as it stands.
            token?.let { "$baseUrl?token=${it}&platform=Android" }
        }
    }
}
