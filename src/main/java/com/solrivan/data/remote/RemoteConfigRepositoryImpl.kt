/*
 * Keeps a cached snapshot of Firebase Remote Config values and exposes each setting as a Flow
 * derived from it. startRemoteConfigFetch launches a loop in the given scope that calls
 * fetchAndActivate every ten minutes, and each successful completion stores the full value map in
 * the shared allValues state flow. Every observe method reads through filteredValues, which skips
 * the initial null, so collectors see nothing until the first successful fetch or the first
 * failure. Each observer then looks up its key and applies its own fallback for missing, blank or
 * negative values.
 */
package com.solrivan.data.remote

import com.solrivan.domain.config.RemoteConfigUrls
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.entities.FeatureFlag
import com.solrivan.domain.repository.RemoteConfigRepository
import com.diamondedge.logging.logging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RemoteConfigRepositoryImpl(
    private val scope: CoroutineScope,
) : RemoteConfigRepository {

    /**
     * Remote Config parameter keys looked up in the snapshot map, plus the fetch period and the
     * boolean spelling patterns.
     */
    companion object {
        private const val ABOUT_OBJECTS_URL = "aoPoweredUrl"
        private const val MAX_PEGS_KEY = "maxRewards"
        private const val MIN_VERSION_KEY = "minVersion"
        private const val ONE_TRUST_APP_ID = "oneTrustAppId"
        private const val SPREEDLY_GOOGLE_PAY_GATEWAY = "spreedlyGooglePayGateway"
        private const val SPREEDLY_GOOGLE_PAY_MERCHANT_ID = "spreedlyGooglePayMerchantId"
        private const val FREEDOM_PAY_GOOGLE_PAY_GATEWAY = "freedomPayGooglePayGateway"
        private const val FREEDOM_PAY_GOOGLE_PAY_MERCHANT_ID = "freedomPayGooglePayMerchantId"
        private const val GOOGLE_PAY_IS_TEST_ENVIRONMENT = "googlePayIsSandbox"
        private const val GUEST_RELATIONS_URL = "guestRelationsURL"
        private const val SWEEPSTAKES_ID = "currentSweepstakesId"
        private const val REWARD_GAME_URL = "rewardGameUrl"
        private const val REWARD_GAME_URL_DEV = "rewardGameUrlDev"
        private const val FRONT_PORCH_FEEDBACK_URL = "frontPorchFeedbackUrl"
        private const val FRONT_PORCH_FEEDBACK_URL_DEV = "frontPorchFeedbackUrlDev"

        /**
         * Multiplied by 1_000L in the fetch loop, giving a 600_000 ms delay.
         */
        private const val FETCH_DELAY_IN_SECONDS = 600 // 10 minutes

        private val logger = logging()

        /**
         * Used only by isBoolean; matches() requires the whole text to be one alternative, so
         * "YES" matches but "yes please" does not.
         */
        private val TRUE_REGEX by lazy {
            Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE)
        }
        private val FALSE_REGEX by lazy {
            Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE)
        }
    }

    /**
     * Null means no snapshot has been stored yet; as a StateFlow it hands each new collector the
     * latest map and skips a map equal to the current one.
     */
    private val allValues = MutableStateFlow<Map<String, FirebaseRemoteConfigValue>?>(null)
    /**
     * Every observer builds on this, so no observer emits while allValues is still null.
     */
    private val filteredValues = allValues.filterNotNull() // Map<String, FirebaseRemoteConfigValue>

    /**
     * Lazy, so the Firebase instance is first requested when the fetch loop first runs.
     */
    private val remoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    override fun startRemoteConfigFetch() {
        // The loop runs until the scope is cancelled; each call launches another independent loop.
        scope.launch {
            while (isActive) {
                // The task is not awaited: listeners are attached and the delay starts at once, so
                // fetches start ten minutes apart regardless of how long each takes.
                remoteConfig
                    .fetchAndActivate()
                    .also { task ->
                        task
                            .addOnCompleteListener { result ->
                                if (result.isSuccessful) {
                                    // Boolean result of fetchAndActivate, used here only in the
                                    // log line.
                                    val status = result.result
                                    val values = remoteConfig.all
                                    // Replaces the whole snapshot, so every derived flow
                                    // recomputes from the new map.
                                    allValues.value = values
                                    logger.verbose {
                                        "Config params updated: $status, ${values.map { "${it.key}: ${it.value.asString()}" }}"
                                    }

                                } else {
                                    // This branch only logs; seeding the empty map is left to the
                                    // failure listener.
                                    val ex = result.exception
                                    logger.error(ex) {
                                        "Error while updating Config params"
                                    }
                                }
                            }
                            .addOnFailureListener { ex ->
                                logger.error(ex) { "Failed to load remote config" }
                                // Unblock observers if nothing has been loaded yet
                                if (allValues.value == null) {
                                    // Observers then emit their fallbacks (false, null or ""), and
                                    // a later successful fetch overwrites this map.
                                    allValues.value = emptyMap()
                                }
                            }
                    }
                delay(FETCH_DELAY_IN_SECONDS * 1_000L)
            }
        }
    }

    /**
     * Missing key yields false through observeFeatureFlag's default.
     */
    override fun observeMaintenanceMode(): Flow<Boolean> {
        return observeFeatureFlag(CbFeatureFlag.MAINTENANCE_MODE)
    }

    /**
     * A blank value becomes null; with no distinctUntilChanged, any new snapshot re-emits even if
     * this key is unchanged.
     */
    override fun observeMinVersion(): Flow<String?> {
        return filteredValues
            .map { values ->
                values[MIN_VERSION_KEY]
                    ?.asString()
                    ?.takeIf { it.isNotBlank() }
            }
    }

    /**
     * Example: a missing key emits defaultValue; a later snapshot with the same result emits
     * nothing.
     */
    private fun observeFeatureFlag(
        flag: FeatureFlag,
        defaultValue: Boolean = false,
    ): Flow<Boolean> {
        return filteredValues
            .map { values -> values[flag.key]?.asBoolean() ?: defaultValue }
            .distinctUntilChanged()
    }

    /**
     * The filter drops snapshots without the key, so unlike observeFeatureFlag this stays silent
     * (instead of emitting false) until the key appears.
     */
    override fun observeApptentiveEnabled(): Flow<Boolean> {
        return filteredValues
            .filter { values ->
                values[CbFeatureFlag.APPTENTIVE_ENABLED.key] != null
            }
            .map { values ->
                values[CbFeatureFlag.APPTENTIVE_ENABLED.key]?.asBoolean() ?: false
            }
            .distinctUntilChanged()
    }

    /**
     * Keeps only values whose text passes isBoolean; for {"a": "yes", "b": "42"} it emits {"a":
     * true}.
     */
    override fun observeAllFeatureFlags(): Flow<Map<String, Boolean>> {
        return filteredValues
            .map { values ->
                values
                    .filterValues { it.isBoolean() }
                    .mapValues { it.value.asBoolean() }
            }.distinctUntilChanged()
    }

    /**
     * "5" yields 5, while a negative number such as "-1" yields null, as does a missing key.
     */
    override fun observeMaxPegs(): Flow<Int?> {
        return filteredValues
            .map { values ->
                values[MAX_PEGS_KEY]
                    ?.asLong()
                    ?.takeIf { it >= 0L }
                    ?.toInt()
            }
    }

    /**
     * Missing or blank text yields null.
     */
    override fun observeOneTrustAppId(): Flow<String?> {
        return filteredValues
            .map { values ->
                values[ONE_TRUST_APP_ID]
                    ?.asString()
                    ?.takeIf { it.isNotBlank() }
            }
    }

    /**
     * No blank check here, so an empty value comes through as "" instead of null.
     */
    override fun observeQuabeVioUrl(): Flow<String?> {
        return filteredValues
            .map { values ->
                values[ABOUT_OBJECTS_URL]
                    ?.asString()
            }
            .distinctUntilChanged()
    }

    /**
     * Missing or blank text falls back to "", so collectors never receive null.
     */
    override fun observeSpreedlyGooglePayGateway(): Flow<String> {
        return filteredValues
            .map { values ->
                values[SPREEDLY_GOOGLE_PAY_GATEWAY]
                    ?.asString()
                    ?.takeIf { it.isNotBlank() } ?: ""
            }
            .distinctUntilChanged()
    }

    /**
     * Same lookup and "" fallback as the gateway flow, for the merchant id key.
     */
    override fun observeSpreedlyGooglePayMerchantId(): Flow<String> {
        return filteredValues
            .map { values ->
                values[SPREEDLY_GOOGLE_PAY_MERCHANT_ID]
                    ?.asString()
                    ?.takeIf { it.isNotBlank() } ?: ""
            }
            .distinctUntilChanged()
    }

    /**
     * Missing or blank text yields "".
     */
    override fun observeFreedomPayGooglePayGateway(): Flow<String> {
        return filteredValues
            .map { values ->
                values[FREEDOM_PAY_GOOGLE_PAY_GATEWAY]
                    ?.asString()
                    ?.takeIf { it.isNotBlank() } ?: ""
            }
            .distinctUntilChanged()
    }

    /**
     * Missing or blank text yields "".
     */
    override fun observeFreedomPayGooglePayMerchantId(): Flow<String> {
        return filteredValues
            .map { values ->
                values[FREEDOM_PAY_GOOGLE_PAY_MERCHANT_ID]
                    ?.asString()
                    ?.takeIf { it.isNotBlank() } ?: ""
            }
            .distinctUntilChanged()
    }

    /**
     * Missing key yields false.
     */
    override fun observeGooglePayIsTestEnvironment(): Flow<Boolean> {
        return filteredValues
            .map { values ->
                values[GOOGLE_PAY_IS_TEST_ENVIRONMENT]
                    ?.asBoolean() ?: false
            }
            .distinctUntilChanged()
    }

    /**
     * Missing or blank text yields "".
     */
    override fun observeGuestRelationsUrl(): Flow<String> {
        return filteredValues
            .map { values ->
                values[GUEST_RELATIONS_URL]
                    ?.asString()
                    ?.takeIf { it.isNotBlank() } ?: ""
            }
            .distinctUntilChanged()
    }

    /**
     * Missing or blank text yields "".
     */
    override fun observeSweepstakesId(): Flow<String> {
        return filteredValues
            .map { values ->
                values[SWEEPSTAKES_ID]
                    ?.asString()
                    ?.takeIf { it.isNotBlank() } ?: ""
            }
            .distinctUntilChanged()
    }

    /**
     * Each URL falls back to "" independently, without a blank check; both come from the same
     * snapshot.
     */
    override fun observeRewardGameUrl(): Flow<RemoteConfigUrls> {
        return filteredValues
            .map { values ->
                RemoteConfigUrls(
                    prodUrl = values[REWARD_GAME_URL]?.asString() ?: "",
                    devUrl = values[REWARD_GAME_URL_DEV]?.asString() ?: "",
                )
            }
    }

    /**
     * Same pairing as observeRewardGameUrl, using the feedback URL keys.
     */
    override fun observeFrontPorchFeedbackUrl(): Flow<RemoteConfigUrls> {
        return filteredValues
            .map { values ->
                RemoteConfigUrls(
                    prodUrl = values[FRONT_PORCH_FEEDBACK_URL]?.asString() ?: "",
                    devUrl = values[FRONT_PORCH_FEEDBACK_URL_DEV]?.asString() ?: "",
                )
            }
    }

    // True when the value's text is one of the accepted boolean spellings (case-insensitive).
    fun FirebaseRemoteConfigValue.isBoolean(): Boolean {
        // Example: "On" matches TRUE_REGEX and "off" matches FALSE_REGEX, so both count; "2"
        // matches neither.
        return asString().let { s ->
            TRUE_REGEX.matcher(s).matches() || FALSE_REGEX.matcher(s).matches()
        }
    }
}
