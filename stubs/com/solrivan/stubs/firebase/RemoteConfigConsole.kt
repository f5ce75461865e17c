// Stand-in for the Firebase Remote Config server and its console: the template of remote values
// that FirebaseRemoteConfig.fetch() reads. It starts empty (the app then runs on its XML
// defaults); a run or a test publishes values as the console would.
package com.solrivan.stubs.firebase

object RemoteConfigConsole {
    @Volatile
    private var published: Map<String, String> = emptyMap()

    /** Replaces the published template. */
    fun publish(values: Map<String, String>) {
        published = values.toMap()
    }

    fun template(): Map<String, String> = published
}
