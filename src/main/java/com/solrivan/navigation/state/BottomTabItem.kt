/*
 * Pairs a tab with an optional badge count, null by default; marked immutable for Compose.
 */
package com.solrivan.navigation.state

import androidx.compose.runtime.Immutable

@Immutable
data class BottomTabItem(
    val navTab: BottomNavTab,
    val badgeCount: Int? = null,
)
