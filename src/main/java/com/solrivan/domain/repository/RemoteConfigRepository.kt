/*
 * Exposes remote configuration as Flows. These cover service URLs, gateway and merchant IDs for
 * two Google Pay providers, a test-environment switch, the peg cap, app IDs, maintenance mode,
 * minimum version, sweepstakes ID and all feature flags. The peg cap, minimum version and several
 * URLs or IDs may be null.
 */
package com.solrivan.domain.repository

import com.solrivan.domain.config.RemoteConfigUrls
import kotlinx.coroutines.flow.Flow

interface RemoteConfigRepository {
    fun observeQuabeVioUrl(): Flow<String?>
    fun observeFrontPorchFeedbackUrl(): Flow<RemoteConfigUrls>
    fun observeAllFeatureFlags(): Flow<Map<String, Boolean>>
    fun observeGuestRelationsUrl(): Flow<String>
    fun observeRewardGameUrl(): Flow<RemoteConfigUrls>
    fun observeSpreedlyGooglePayGateway(): Flow<String>
    fun observeSpreedlyGooglePayMerchantId(): Flow<String>

    // FreedomPay credentials
    fun observeFreedomPayGooglePayGateway(): Flow<String>
    fun observeFreedomPayGooglePayMerchantId(): Flow<String>
    fun observeGooglePayIsTestEnvironment(): Flow<Boolean>

    fun observeMaxPegs(): Flow<Int?>
    fun observeOneTrustAppId(): Flow<String?>
    fun observeApptentiveEnabled(): Flow<Boolean>
    fun observeMaintenanceMode(): Flow<Boolean>
    fun observeMinVersion(): Flow<String?>
    fun observeSweepstakesId(): Flow<String>

    /**
     * Neither suspends nor returns a value, so fetched values reach callers only through the Flows
     * above.
     */
    fun startRemoteConfigFetch()
}
