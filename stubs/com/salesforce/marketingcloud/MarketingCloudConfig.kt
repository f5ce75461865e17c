// Stand-in for the Salesforce Marketing Cloud SDK (not on the class path); see MarketingCloudSdk.kt.
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions

class MarketingCloudConfig private constructor(
    val applicationId: String,
    val accessToken: String,
    val senderId: String,
    val marketingCloudServerUrl: String,
    val mid: String,
    val notificationCustomizationOptions: NotificationCustomizationOptions?,
) {
    class Builder internal constructor() {
        private var applicationId = ""
        private var accessToken = ""
        private var senderId = ""
        private var serverUrl = ""
        private var mid = ""
        private var notificationOptions: NotificationCustomizationOptions? = null

        fun setApplicationId(value: String) = apply { applicationId = value }
        fun setAccessToken(value: String) = apply { accessToken = value }
        fun setSenderId(value: String) = apply { senderId = value }
        fun setMarketingCloudServerUrl(value: String) = apply { serverUrl = value }
        fun setMid(value: String) = apply { mid = value }
        fun setNotificationCustomizationOptions(value: NotificationCustomizationOptions) =
            apply { notificationOptions = value }

        /**
         * Here the context is ignored and no value is checked, so an empty application id, access
         * token or server URL still builds, unlike the SDK, whose builder rejects a config that
         * lacks its required values.
         */
        fun build(context: Context) =
            MarketingCloudConfig(applicationId, accessToken, senderId, serverUrl, mid, notificationOptions)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
