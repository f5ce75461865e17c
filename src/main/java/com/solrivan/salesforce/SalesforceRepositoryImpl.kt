/*
 * Adapts the Marketing Cloud SDK to SalesforceRepository. initialize builds the SDK configuration
 * from the app's meta-data and starts the SDK. deviceId and associateEmail both work through
 * MarketingCloudSdk.requestSdk, which hands them the SDK instance in a callback.
 */
package com.solrivan.salesforce

import android.app.Activity
import android.content.Context
import com.solrivan.core.getSafeAppMetadata
import com.solrivan.domain.repository.SalesforceRepository
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.diamondedge.logging.logging
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlin.reflect.KClass

/**
 * Marketing Cloud push registration: the SDK is set up once from the manifest's meta-data, the
 * device id comes from its registration, and the signed-in e-mail becomes the contact key (an
 * empty key when signed out).
 */
class SalesforceRepositoryImpl : SalesforceRepository {

    /** Emits the device id once the SDK is ready. */
    override val deviceId: Flow<String> = callbackFlow {
        // Each collection of the flow makes its own SDK request and receives one id.
        MarketingCloudSdk.requestSdk { sdk -> trySend(sdk.registrationManager.deviceId) }
        // Keeps the flow open after that single value, so it never completes by itself; cancelling
        // the collector ends it.
        awaitClose()
    }

    override fun initialize(context: Context, mainActivity: KClass<out Activity>) {
        // Missing meta-data, or a missing key, becomes an empty string in the configuration rather
        // than a null.
        val metadata = context.getSafeAppMetadata()
        val config = MarketingCloudConfig.builder()
            .setApplicationId(metadata?.getString(APP_ID_KEY).orEmpty())
            .setAccessToken(metadata?.getString(ACCESS_TOKEN_KEY).orEmpty())
            .setSenderId(metadata?.getString(SENDER_ID_KEY).orEmpty())
            .setMarketingCloudServerUrl(metadata?.getString(SERVER_URL_KEY).orEmpty())
            .setMid(metadata?.getString(MID_KEY).orEmpty())
            .setNotificationCustomizationOptions(NotificationCustomizationOptions.create(context.applicationInfo.icon))
            .build(context)
        // The completion callback only logs the resulting status along with the activity's simple
        // name.
        MarketingCloudSdk.init(context, config) { status ->
            logger.debug { "Marketing Cloud initialized for ${mainActivity.simpleName}: ${status.status()}" }
        }
    }

    override fun associateEmail(email: String?) {
        // A null email sets an empty contact key; the edit is committed inside the SDK callback.
        MarketingCloudSdk.requestSdk { sdk ->
            sdk.registrationManager.edit().setContactKey(email.orEmpty()).commit()
        }
    }

    private companion object {
        const val APP_ID_KEY = "com.solrivan.salesforce.APP_ID"
        const val ACCESS_TOKEN_KEY = "com.solrivan.salesforce.ACCESS_TOKEN"
        const val SENDER_ID_KEY = "com.solrivan.salesforce.SENDER_ID"
        const val SERVER_URL_KEY = "com.solrivan.salesforce.SERVER_URL"
        const val MID_KEY = "com.solrivan.salesforce.MID"
        val logger = logging()
    }
}
