package com.solrivan.core

/**
 * Returns null instead of throwing when no constant has exactly that name.
 */
inline fun <reified T: Enum<T>> safeEnumValueOf(type: String): T? = try {
    enumValueOf<T>(type)
} catch (e: IllegalArgumentException) {
    null
}
