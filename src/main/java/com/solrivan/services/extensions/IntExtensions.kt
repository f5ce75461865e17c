package com.solrivan.services.extensions

/** Returns [String] representation of [this]. If the length is smaller than `count`, then zeroes will be added to the left. */
fun Int.toPaddedString(count: Int = 2): String {
    // For example, 7 gives "07", while 123 stays "123" and is never truncated.
    return toString().padStart(count, '0')
}
