// Stand-in for Firebase Crashlytics (the SDK is not on the class path): reports nothing to a
// server; messages, keys and recorded exceptions go to the device log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.w(TAG, "non-fatal exception", throwable)
    }

    fun setCustomKey(key: String, value: String) {
        Log.i(TAG, "key $key=$value")
    }

    fun setCustomKey(key: String, value: Int) {
        Log.i(TAG, "key $key=$value")
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
