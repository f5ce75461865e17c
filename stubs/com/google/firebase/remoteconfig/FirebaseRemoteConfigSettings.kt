// Stand-in for Firebase Remote Config's settings (the SDK is not on the class path).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        private var minimumFetchIntervalInSeconds: Long = DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS

        fun setMinimumFetchIntervalInSeconds(duration: Long): Builder = apply {
            require(duration >= 0) { "Minimum fetch interval must not be negative" }
            minimumFetchIntervalInSeconds = duration
        }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }

    companion object {
        /** Twelve hours, as documented for the SDK. */
        const val DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12L * 60 * 60
    }
}
