/*
 * Assembles Google Pay settings for two gateways, plus the test-environment flag, from five
 * remote-config streams into one GooglePayConfigData.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.googlepay.GooglePayConfigData
import com.solrivan.domain.repository.RemoteConfigRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

class ObserveGooglePayConfig(
    private val dispatchers: CoroutineDispatchers,
    private val remoteConfig: RemoteConfigRepository
) : SubjectInteractor<Unit, GooglePayConfigData>() {

    override fun createObservable(params: Unit): Flow<GooglePayConfigData> {
        // combine emits only after all five streams have emitted once, then again whenever any of
        // them changes, reusing the latest values of the others.
        return combine(
            remoteConfig.observeSpreedlyGooglePayGateway(),
            remoteConfig.observeSpreedlyGooglePayMerchantId(),
            remoteConfig.observeFreedomPayGooglePayGateway(),
            remoteConfig.observeFreedomPayGooglePayMerchantId(),
            remoteConfig.observeGooglePayIsTestEnvironment()
        ) { gateway, merchantId,freedomPayGateway,freedomPayMerchantID, isTestEnvironment ->
            GooglePayConfigData(gateway, merchantId, freedomPayGateway, freedomPayMerchantID, isTestEnvironment)
        }.flowOn(dispatchers.computation)
    }
}
