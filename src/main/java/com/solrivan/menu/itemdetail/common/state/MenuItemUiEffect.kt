package com.solrivan.menu.itemdetail.common.state

import com.solrivan.ui.UiEffect

/**
 * One-off effects of the menu item screens.
 */
sealed interface MenuItemUiEffect : UiEffect {
    data class ShowServiceError(val message: String) : MenuItemUiEffect
}
