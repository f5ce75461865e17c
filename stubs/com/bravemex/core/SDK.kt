// Stand-in for the session-recording SDK (com.bravemex, not on the class path). It records and
// uploads nothing: init keeps the options it is given and marks the SDK running, hardShutdown
// stops it.
package com.bravemex.core

import android.app.Application
import android.content.Context

object SDK {

    enum class SanitizerType { NONE }

    class Options internal constructor() {
        var appID: String? = null
            private set
        var textSanitizer: SanitizerType? = null
            private set

        fun setAppID(appID: String) {
            this.appID = appID
        }

        fun setTextSanitizer(type: SanitizerType) {
            textSanitizer = type
        }
    }

    @Volatile
    var isRunning = false
        private set

    @Volatile
    var options: Options? = null
        private set

    @JvmStatic
    fun init(application: Application, context: Context?, configure: (Options) -> Unit) {
        options = Options().also(configure)
        isRunning = true
    }

    @JvmStatic
    fun hardShutdown() {
        isRunning = false
    }
}
