// Stand-in for the Salesforce Marketing Cloud SDK (not on the class path); see MarketingCloudSdk.kt.
package com.salesforce.marketingcloud

import android.content.SharedPreferences

class RegistrationManager internal constructor(private val prefs: SharedPreferences, val deviceId: String) {

    /** The contact key the device is registered under, or null. */
    val contactKey: String? get() = prefs.getString(KEY_CONTACT, null)

    fun edit() = Editor()

    inner class Editor internal constructor() {
        private var contactKey: String? = this@RegistrationManager.contactKey
        private val attributes = mutableMapOf<String, String>()

        fun setContactKey(contactKey: String) = apply { this.contactKey = contactKey }

        fun setAttribute(key: String, value: String) = apply { attributes[key] = value }

        fun commit(): Boolean = prefs.edit().putString(KEY_CONTACT, contactKey?.takeIf { it.isNotEmpty() })
            .apply { attributes.forEach { (key, value) -> putString(KEY_ATTRIBUTE + key, value) } }.commit()
    }

    internal companion object {
        const val KEY_CONTACT = "contact_key"
        const val KEY_ATTRIBUTE = "attribute_"
    }
}
