// Stand-in for Firebase Analytics (the SDK is not on the class path). Events are not uploaded:
// they are kept in memory in the order logged, with the default parameters and user id merged in,
// and dropped while collection is disabled.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import java.util.Collections

class FirebaseAnalytics private constructor() {

    /** One logged event as it would have been sent. */
    data class LoggedEvent(val name: String, val params: Bundle, val userId: String?)

    private var collectionEnabled = true
    private var userId: String? = null
    private var defaultParams: Bundle? = null
    private val logged = Collections.synchronizedList(mutableListOf<LoggedEvent>())

    /** The events logged so far, oldest first. */
    val events: List<LoggedEvent> get() = synchronized(logged) { logged.toList() }

    fun logEvent(name: String, params: Bundle?) {
        if (!collectionEnabled) return
        val merged = Bundle()
        defaultParams?.let { merged.putAll(it) }
        params?.let { merged.putAll(it) }
        logged += LoggedEvent(name, merged, userId)
    }

    fun setDefaultEventParameters(parameters: Bundle?) {
        defaultParams = parameters?.let { Bundle(it) }
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    companion object {
        @Volatile
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = synchronized(this) {
            instance ?: FirebaseAnalytics().also { instance = it }
        }
    }
}
