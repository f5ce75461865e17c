package com.solrivan.menu.order.common.state

import com.solrivan.ui.UiEffect

/**
 * One-off effects of the menu order screens.
 */
sealed interface MenuUiEffect : UiEffect {
    data class ShowServiceError(val message: String) : MenuUiEffect

    data object NavigateToStoreLocator : MenuUiEffect
}
