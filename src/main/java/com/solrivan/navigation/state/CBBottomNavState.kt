/*
 * Bottom bar UI state: the selected tab, null by default, the tab items, a config, and a
 * temporarily-closed flag defaulting to false.
 */
package com.solrivan.navigation.state

import com.solrivan.navigation.config.BottomNavConfig
import com.solrivan.ui.UiState

data class CBBottomNavState(
    val selectedTab: BottomNavTab? = null,
    val bottomTabs: List<BottomTabItem> = emptyList(),
    val config: BottomNavConfig = BottomNavConfig(),
    val temporarilyClosed: Boolean = false,
) : UiState
