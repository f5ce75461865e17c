/*
 * Immutable snapshot of a menu item's options screen; its defaults describe a screen that is still
 * loading and has no pages.
 */
package com.solrivan.menu.itemdetail.options.state

import com.solrivan.ui.UiState

/**
 * Page positions are tracked both by page id and by list index, and all three are null until set.
 */
data class MenuItemOptionsUiState(
    val isLoading: Boolean = true,
    val displayPrice: String = "",
    val hiddenSecondaryOptions: Set<Long> = emptySet(),
    val pages: List<OptionsPageState> = emptyList(),
    val initialPageId: Long? = null,
    val currentPageId: Long? = null,
    val nextPageIndex: Int? = null,
    val actionPane: ActionPaneState = ActionPaneState(),
) : UiState
