/*
 * Builds the front porch feedback URI from three streams: the loyalty account, the host
 * environment and the remotely configured URL pair. Whenever any of them changes, the environment
 * picks the base URL and the account's fields are appended to it, producing a new URI for
 * subscribers.
 */
package com.solrivan.domain.observer.rewards

import android.net.Uri
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.form.appendFrontPorchAccountFields
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.repository.RemoteConfigRepository
import com.solrivan.services.config.EnvironmentConfigRepo
import com.solrivan.services.config.HostEnvironment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class ObserveFrontPageFeedbackUri(
    private val loyaltyAccountState: ObserveLoyaltyAccountState,
    private val environmentConfigRepo: EnvironmentConfigRepo,
    private val remoteConfig: RemoteConfigRepository,
    private val dispatchers: CoroutineDispatchers,
) : SubjectInteractor<Unit, Uri>() {
    override fun createObservable(params: Unit): Flow<Uri> {
        // combine emits nothing until all three sources have produced a value, and a URI equal to
        // the previous one is dropped here rather than sent again.
        return observeFeedbackUrl()
            .distinctUntilChanged()
            .flowOn(dispatchers.computation)
    }

    private fun observeFeedbackUrl(): Flow<Uri> {
        return combine(
            loyaltyAccountState.accountFlow,
            environmentConfigRepo.environmentFlow,
            remoteConfig.observeFrontPorchFeedbackUrl(),
        ) { account, environment, urls ->
            val baseUrl = when (environment) {
                // Only PROD selects prodUrl; every other environment value falls through to
                // devUrl.
                HostEnvironment.PROD -> urls.prodUrl
                else -> urls.devUrl
            }
            val uri = Uri.parse(baseUrl)
            val builder = uri.buildUpon()
            builder.appendFrontPorchAccountFields(account)
                .build()
        }
    }
}
