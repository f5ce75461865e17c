/*
 * Immutable screen state that combines shared order state with the initial page, the selected
 * category and a set of string keys.
 */
package com.solrivan.menu.categorydetails.state

import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.menu.order.common.state.MenuOrderUiState
import com.solrivan.ui.UiState

data class CategoryDetailsUiState(
    val orderState: MenuOrderUiState = MenuOrderUiState(),
    val initialCategoryPage: Int? = null,
    val selectedCategory: MenuCategoryItem? = null,
    val workingProducts: Set<String> = emptySet()
) : UiState
