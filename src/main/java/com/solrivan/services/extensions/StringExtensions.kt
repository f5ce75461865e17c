/*
 * Prefixes a path not starting with "http" with an asset host, inserting a slash when the path
 * lacks one, and pads decimal strings.
 */
package com.solrivan.services.extensions

fun String.prependAssetHost(assetHost: String): String {
    return if (this.startsWith("http")) {
        this
    } else {
        // Handle cases where it might be / or not
        assetHost + (if (this.startsWith("/")) "" else "/") + this
    }
}

fun String.addMissingZerosForDoubleDecimals(): String {
    val decimalIndex = indexOf(".")
    return when {
        decimalIndex < 0 -> "$this.00"
        // "2.5" becomes "2.50"; two or more fractional digits pass unchanged.
        decimalIndex == this.length - 2 -> "${this}0"
        else -> this
    }
}
