// Stand-in for the LaunchDarkly SDK's evaluation context (the SDK is not on the class path).
package com.launchdarkly.sdk

class LDContext private constructor(val key: String, val isAnonymous: Boolean) {

    class Builder internal constructor(private val key: String) {
        private var anonymous = false

        fun anonymous(anonymous: Boolean) = apply { this.anonymous = anonymous }

        fun build() = LDContext(key, anonymous)
    }

    companion object {
        @JvmStatic
        fun builder(key: String) = Builder(key)
    }
}
