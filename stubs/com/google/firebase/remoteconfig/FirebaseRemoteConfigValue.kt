// Stand-in for Firebase Remote Config's value type (the SDK is not on the class path).
package com.google.firebase.remoteconfig

interface FirebaseRemoteConfigValue {
    fun asString(): String

    /** Throws IllegalArgumentException when the text is not a boolean spelling. */
    fun asBoolean(): Boolean

    /** Throws IllegalArgumentException when the text is not a whole number. */
    fun asLong(): Long
}

/** [source] tells where the value came from: FirebaseRemoteConfig.VALUE_SOURCE_STATIC, _DEFAULT or _REMOTE. */
internal class RemoteConfigValue(private val text: String, private val source: Int) : FirebaseRemoteConfigValue {

    override fun asString(): String = text

    override fun asBoolean(): Boolean {
        val value = text.trim().lowercase()
        return when {
            value in TRUE_VALUES -> true
            value in FALSE_VALUES -> false
            else -> throw IllegalArgumentException("[Value: $text] cannot be converted to a boolean.")
        }
    }

    override fun asLong(): Long {
        if (source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return 0L
        return text.trim().toLongOrNull()
            ?: throw IllegalArgumentException("[Value: $text] cannot be converted to a long.")
    }

    override fun toString(): String = text

    private companion object {
        val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        val FALSE_VALUES = setOf("0", "false", "f", "no", "n", "off", "")
    }
}
