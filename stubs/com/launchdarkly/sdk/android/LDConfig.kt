// Stand-in for the LaunchDarkly SDK's client configuration (the SDK is not on the class path).
package com.launchdarkly.sdk.android

class LDConfig private constructor(val mobileKey: String, val autoEnvAttributes: Builder.AutoEnvAttributes) {

    class Builder(private val autoEnvAttributes: AutoEnvAttributes) {
        enum class AutoEnvAttributes { Enabled }

        private var mobileKey: String = ""

        fun mobileKey(mobileKey: String) = apply { this.mobileKey = mobileKey }

        fun build() = LDConfig(mobileKey, autoEnvAttributes)
    }
}
