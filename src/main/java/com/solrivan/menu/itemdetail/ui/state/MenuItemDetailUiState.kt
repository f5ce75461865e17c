/*
 * Immutable snapshot the detail screen renders, made of shared item state plus screen-only fields.
 * The defaults start expanded with no store.
 */
package com.solrivan.menu.itemdetail.ui.state

import com.solrivan.menu.itemdetail.common.state.MenuItemUiState
import com.solrivan.services.model.location.Location
import com.solrivan.ui.UiState

data class MenuItemDetailUiState(
    val itemState: MenuItemUiState = MenuItemUiState(),

    // Health section expand/collapse state
    val isHealthSectionExpanded: Boolean = true,

    // Store selection state
    val selectedStore: Location? = null,
) : UiState
