/*
 * Holds route lists for bottom navigation; both default to empty lists.
 */
package com.solrivan.navigation.config

data class BottomNavConfig(
    val hiddenRoutes: List<String> = emptyList(),
    val topLevelRoutes: List<TopLevelRoute> = emptyList(),
)
