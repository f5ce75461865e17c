package com.solrivan.core

/**
 * Release version: does nothing and returns the receiver unchanged.
 */

inline fun <T> T.letDebug(block: (T) -> T): T = this
