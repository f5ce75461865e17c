/*
 * Describes one top-level route with its deep-link prefixes and a restoreState flag.
 */
package com.solrivan.navigation.config

data class TopLevelRoute(
    val route: String,
    val deeplinkPrefixes: List<String>,
    val restoreState: Boolean,
)
