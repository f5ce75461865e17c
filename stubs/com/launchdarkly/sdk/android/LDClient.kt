// Stand-in for the LaunchDarkly SDK's client (the SDK is not on the class path). It opens no
// connection to a flag service: init returns at once with a client for the given context, and
// close ends it.
package com.launchdarkly.sdk.android

import android.app.Application
import com.launchdarkly.sdk.LDContext
import java.io.Closeable

class LDClient private constructor(val config: LDConfig, val context: LDContext) : Closeable {

    @Volatile
    var isClosed = false
        private set

    override fun close() {
        isClosed = true
        synchronized(LDClient) { if (instance === this) instance = null }
    }

    companion object {
        private var instance: LDClient? = null

        /** Replaces any earlier client, as the SDK keeps one per process. */
        @JvmStatic
        fun init(application: Application, config: LDConfig, context: LDContext, startWaitSeconds: Int): LDClient =
            synchronized(this) {
                instance?.isClosed = true
                LDClient(config, context).also { instance = it }
            }
    }
}
