// Stand-in for Firebase Installations (the SDK is not on the class path): the installation id is
// a random id made once per install and kept in the app's private preferences.
package com.google.firebase.installations

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseInstallations private constructor(private val context: Context) {

    val id: Task<String>
        get() = try {
            Tasks.forResult(installationId())
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    private fun installationId(): String = synchronized(FirebaseInstallations) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_ID, it).apply()
        }
    }

    companion object {
        private const val PREFS = "firebase_installations_standin"
        private const val KEY_ID = "fid"

        @JvmStatic
        fun getInstance(): FirebaseInstallations =
            FirebaseInstallations(FirebaseApp.getInstance().applicationContext)
    }
}
