// Stand-in for the Firebase SDK's FirebaseApp (the SDK is not on the class path): holds the
// application context that the other Firebase stand-ins use. No Google service is contacted.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        @Volatile
        private var default: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? = synchronized(this) {
            val app = default
            if (app != null && app.applicationContext === context.applicationContext) return app
            FirebaseApp(context.applicationContext ?: context).also { default = it }
        }

        /** Throws IllegalStateException until [initializeApp] has run, as the SDK does. */
        @JvmStatic
        fun getInstance(): FirebaseApp =
            default ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process.")
    }
}
