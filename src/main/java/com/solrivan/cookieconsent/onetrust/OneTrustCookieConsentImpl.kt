/*
 * Bridges the CookieConsent interface to the headless consent SDK and publishes a per-category
 * enabled map through one replaying shared flow. initialize watches the remote app id and starts
 * the SDK for each new non-blank id. On success, and on every consent-updated broadcast caught by
 * the receiver that activities register, updateConsent reads each category's status and emits a
 * fresh map. On a start failure or a missing id, it emits a map with every category enabled.
 * observeCategoryEnabled narrows that map to one category, so observers get nothing until one of
 * those emissions happens.
 */
package com.solrivan.cookieconsent.onetrust

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.solrivan.cookieconsent.CookieCategory
import com.solrivan.cookieconsent.CookieConsent
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.repository.RemoteConfigRepository
import com.diamondedge.logging.logging
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableSharedFlow

private val logger = logging("oneTrust")

class OneTrustCookieConsentImpl(
    private val context: Context,
    private val dispatchers: CoroutineDispatchers,
    internal val remoteConfig: RemoteConfigRepository,
) : CookieConsent {

    // The SDK is built on first use, from the collect in initialize, from displayBanner or from
    // updateConsent.
    internal val oneTrust: OTPublishersHeadlessSDK by lazy {
        OTPublishersHeadlessSDK(context)
    }

    // With replay of 1, a late observer immediately gets the latest map.
    internal val categoriesEnabled = MutableSharedFlow<Map<CookieCategory, Boolean>>(replay = 1)

    // One receiver object is shared by every registered activity.
    private val consentUpdatedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            logger.debug { "Consent Updated ${intent.action}" }
            updateConsent()
        }
    }

    override suspend fun initialize() {
        logger.debug { "initialize" }
        // withContext waits for this launched child, so initialize stays suspended for as long as
        // the remote config flow keeps emitting.
        withContext(dispatchers.io) {
            launch {
                // Repeated ids are dropped, so the sequence "a", "a", "b" starts the SDK twice,
                // not three times.
                remoteConfig.observeOneTrustAppId().distinctUntilChanged()
                    .collect { oneTrustAppId ->
                        if (!oneTrustAppId.isNullOrBlank()) {
                            logger.debug { "calling oneTrust startSDK with app id $oneTrustAppId" }
                            oneTrust.startSDK(
                                DOMAIN_URL,
                                oneTrustAppId,
                                LANGUAGE_CODE,
                                getSdkParams(),
                                object : OTCallback {
                                    override fun onSuccess(otSuccessResponse: OTResponse) {
                                        logger.debug { "oneTrust success: ${otSuccessResponse.responseData}" }
                                        updateConsent()
                                    }

                                    override fun onFailure(otErrorResponse: OTResponse) {
                                        logger.error { "oneTrust initialization failed: $otErrorResponse" }
                                        // Observers still get a value here, with all categories
                                        // enabled.
                                        categoriesEnabled.tryEmit(allCategoriesEnabled())
                                    }
                                },
                            )
                        } else {
                            logger.debug { "OneTrust is not configured. Enabling all categories" }
                            // Null, empty and whitespace-only ids all take this branch.
                            categoriesEnabled.tryEmit(allCategoriesEnabled())
                        }
                    }
            }
        }
    }

    override fun displayBanner(activity: Activity) {
        // AppCompatActivity extends FragmentActivity, so the first branch catches it before the
        // second.
        when (activity) {
            is AppCompatActivity -> {
                oneTrust.showPreferenceCenterUI(activity)
            }

            is FragmentActivity -> {
                oneTrust.showPreferenceCenterUI(activity)
            }

            else -> {
                logger.error {
                    "Activity $activity is not a FragmentActivity or AppCompatActivity "
                }
            }
        }
    }

    override fun registerActivity(activity: Activity) {
        // From API 33, dynamic receivers need an export flag, and NOT_EXPORTED limits delivery to
        // broadcasts from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(
                consentUpdatedReceiver,
                IntentFilter("OTConsentUpdated"),
                Context.RECEIVER_NOT_EXPORTED,
            )
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            activity.registerReceiver(
                consentUpdatedReceiver,
                IntentFilter("OTConsentUpdated"),
            )
        }
    }

    // Android throws IllegalArgumentException if this receiver is not registered on the activity,
    // so calls must pair with registerActivity.
    override fun unregisterActivity(activity: Activity) {
        activity.unregisterReceiver(consentUpdatedReceiver)
    }

    // A category missing from the map counts as enabled. For example, an empty map yields true for
    // every category.
    override fun observeCategoryEnabled(category: CookieCategory): Flow<Boolean> {
        return categoriesEnabled.map { enabled ->
            enabled[category] ?: true
        }.distinctUntilChanged().flowOn(dispatchers.computation)
    }

    // Builds default SDK parameters with no options set.
    fun getSdkParams(): OTSdkParams = OTSdkParams.SdkParamsBuilder.newInstance().build()

    internal fun allCategoriesEnabled(): Map<CookieCategory, Boolean> =
        CookieCategory.entries.associateWith { true }

    // Any status other than 0, negative values included, maps to true. For example, a status of 1
    // gives true and a status of 0 gives false.
    internal fun updateConsent() {
        val enabled = CookieCategory.entries.associateWith { category ->
            oneTrust.getConsentStatusForGroupId(category.toOneTrustId()) != 0
        }
        logger.debug { "Updating consent: $enabled" }
        categoriesEnabled.tryEmit(enabled)
    }

    companion object {
        private const val DOMAIN_URL = "cdn.cookielaw.org"
        private const val LANGUAGE_CODE = "en"
    }
}
