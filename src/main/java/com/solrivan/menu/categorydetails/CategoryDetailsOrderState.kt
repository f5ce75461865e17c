package com.solrivan.menu.categorydetails

import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.menu.order.common.model.MenuCategoryTabItem
import com.solrivan.menu.order.common.model.MenuItem
import com.solrivan.menu.order.common.state.MenuOrderUiState

// The menu order state as the category details screen reads it: the categories of the eat and
// cater menus, in that order, and each category's items.

internal val MenuOrderUiState.isLoading: Boolean
    get() = eatMenu.isLoading || caterMenu.isLoading

internal val MenuOrderUiState.menuCategories: List<MenuCategoryItem>
    get() = (eatMenu.categoryTabs + caterMenu.categoryTabs)
        .filterIsInstance<MenuCategoryTabItem.Category>()
        .map { it.category }

internal val MenuOrderUiState.menuCategoryDetails: Map<MenuCategoryItem, List<MenuItem>>
    get() = menuCategories.associateWith { it.items }
