// Stand-in for the Salesforce Marketing Cloud SDK (not on the class path); see MarketingCloudSdk.kt.
package com.salesforce.marketingcloud

import android.content.SharedPreferences

class RegistrationManager internal constructor(private val prefs: SharedPreferences, val deviceId: String) {

    /** The contact key the device is registered under, or null. */
    val contactKey: String? get() = prefs.getString(KEY_CONTACT, null)

    fun edit() = Editor()

    inner class Editor internal constructor() {
        private var contactKey: String? = this@RegistrationManager.contactKey

        fun setContactKey(contactKey: String) = apply { this.contactKey = contactKey }

        fun commit(): Boolean = prefs.edit().putString(KEY_CONTACT, contactKey?.takeIf { it.isNotEmpty() }).commit()
    }

    internal companion object {
        const val KEY_CONTACT = "contact_key"
    }
}
