// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud, not on the class
// path). It sends nothing to a marketing service: init gives the install a device id (kept in the
// app's private preferences) and a registration whose contact key is stored locally; requestSdk
// callers wait until init has run, as with the SDK.
package com.salesforce.marketingcloud

import android.content.Context
import java.util.UUID

class MarketingCloudSdk private constructor(val config: MarketingCloudConfig, val registrationManager: RegistrationManager) {

    fun interface InitializationListener {
        fun complete(status: InitializationStatus)
    }

    fun interface WhenReadyListener {
        fun ready(sdk: MarketingCloudSdk)
    }

    companion object {
        private const val PREFS = "marketing_cloud_standin"
        private const val KEY_DEVICE_ID = "device_id"

        private var instance: MarketingCloudSdk? = null
        private val waiting = mutableListOf<WhenReadyListener>()

        @JvmStatic
        fun init(context: Context, config: MarketingCloudConfig, listener: InitializationListener) {
            val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val deviceId = prefs.getString(KEY_DEVICE_ID, null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_DEVICE_ID, it).apply() }
            val sdk = MarketingCloudSdk(config, RegistrationManager(prefs, deviceId))
            val ready = synchronized(this) {
                instance = sdk
                waiting.toList().also { waiting.clear() }
            }
            listener.complete(InitializationStatus(InitializationStatus.Status.SUCCESS))
            ready.forEach { it.ready(sdk) }
        }

        @JvmStatic
        fun requestSdk(listener: WhenReadyListener) {
            val sdk = synchronized(this) { instance ?: null.also { waiting += listener } }
            sdk?.let { listener.ready(it) }
        }
    }
}
