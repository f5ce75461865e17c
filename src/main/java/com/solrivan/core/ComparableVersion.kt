package com.solrivan.core

/**
 * A version name such as "2.5.1" that orders by its parts: numeric parts compare as numbers,
 * missing trailing parts count as 0, and a text part (e.g. "beta") sorts below any number.
 */
class ComparableVersion(private val version: String) : Comparable<ComparableVersion> {

    private val parts: List<String> = version.trim().split('.', '-', '_').filter { it.isNotEmpty() }

    override fun compareTo(other: ComparableVersion): Int {
        val size = maxOf(parts.size, other.parts.size)
        for (i in 0 until size) {
            val result = comparePart(parts.getOrElse(i) { "0" }, other.parts.getOrElse(i) { "0" })
            if (result != 0) return result
        }
        return 0
    }

    private fun comparePart(a: String, b: String): Int {
        val na = a.toLongOrNull()
        val nb = b.toLongOrNull()
        return when {
            na != null && nb != null -> na.compareTo(nb)
            na != null -> 1
            nb != null -> -1
            else -> a.compareTo(b, ignoreCase = true)
        }
    }

    override fun equals(other: Any?): Boolean = other is ComparableVersion && compareTo(other) == 0

    override fun hashCode(): Int = parts
        .map { it.toLongOrNull()?.toString() ?: String(it.map { c -> c.uppercaseChar().lowercaseChar() }.toCharArray()) }
        .dropLastWhile { it == "0" }.hashCode()

    override fun toString(): String = version
}
