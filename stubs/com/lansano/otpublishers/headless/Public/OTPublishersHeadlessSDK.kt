// Stand-in for the headless consent SDK (com.lansano.otpublishers, not on the class path). It
// loads no consent template from a server: startSDK accepts any non-blank app id, consent per
// group id is kept in the app's private preferences (1 given, 0 withheld, -1 not decided yet),
// and the preference center is a plain dialog listing the groups the app has asked about. Saving
// it sends the "OTConsentUpdated" broadcast to this app, as the SDK does.
package com.lansano.otpublishers.headless.Public

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import org.json.JSONObject

class OTPublishersHeadlessSDK(context: Context) {

    private val appContext = context.applicationContext ?: context
    private val prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun startSDK(domainUrl: String, domainId: String, languageCode: String, params: OTSdkParams?, callback: OTCallback) {
        if (domainId.isBlank()) {
            callback.onFailure(OTResponse("OneTrust", 101, "Missing application id", null))
            return
        }
        prefs.edit().putString(KEY_DOMAIN, "$domainUrl/$domainId/$languageCode").apply()
        val groups = JSONObject()
        knownGroups().forEach { groups.put(it, getConsentStatusForGroupId(it)) }
        callback.onSuccess(OTResponse("OneTrust", 200, "Success", JSONObject().put("groups", groups).toString()))
    }

    fun getConsentStatusForGroupId(groupId: String): Int = synchronized(PREFS) {
        if (groupId !in knownGroups()) {
            prefs.edit().putStringSet(KEY_GROUPS, knownGroups() + groupId).commit()
        }
        prefs.getInt(KEY_STATUS + groupId, NOT_DECIDED)
    }

    fun updatePurposeConsent(groupId: String, consented: Boolean) = synchronized(PREFS) {
        prefs.edit()
            .putStringSet(KEY_GROUPS, knownGroups() + groupId)
            .putInt(KEY_STATUS + groupId, if (consented) 1 else 0)
            .commit()
    }

    /** Tells the app that consent changed. */
    fun saveConsent() {
        appContext.sendBroadcast(Intent(CONSENT_UPDATED).setPackage(appContext.packageName))
    }

    fun showPreferenceCenterUI(activity: FragmentActivity) {
        val groups = knownGroups().sorted().toTypedArray()
        val checked = BooleanArray(groups.size) { getConsentStatusForGroupId(groups[it]) != 0 }
        AlertDialog.Builder(activity)
            .setTitle("Privacy preferences")
            .setMultiChoiceItems(groups, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton("Save") { _, _ ->
                groups.forEachIndexed { index, group -> updatePurposeConsent(group, checked[index]) }
                saveConsent()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun knownGroups(): Set<String> = prefs.getStringSet(KEY_GROUPS, emptySet()).orEmpty().toSet()

    private companion object {
        const val PREFS = "ot_consent_standin"
        const val KEY_DOMAIN = "domain"
        const val KEY_GROUPS = "groups"
        const val KEY_STATUS = "status_"
        const val NOT_DECIDED = -1
        const val CONSENT_UPDATED = "OTConsentUpdated"
    }
}
