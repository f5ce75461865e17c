package com.solrivan.menu.selectstore.state

import com.solrivan.ui.UiEffect

/**
 * One-off effects of the select store screen.
 */
sealed interface MenuSelectStoreUiEffect : UiEffect {
    data class ShowServiceError(val message: String) : MenuSelectStoreUiEffect
}
