/*
 * Shows the menu as a horizontal pager with one page per tab, where a page is either an overview
 * of all categories or one category's product list. Page numbers are indexes into menuCategories,
 * so the shared pagerState drives both the opening jump to the category named in
 * initialMenuPosition and the animated jump when a category is tapped on the overview page.
 */
package com.solrivan.menu.categories.composable.category

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.solrivan.domain.entities.menu.MenuSitecoreContent
import com.solrivan.favorites.delegate.state.FavoritesUiState
import com.solrivan.menu.categories.composable.category.detail.CategoryPageDetail
import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.menu.order.common.model.MenuCategoryTabItem
import com.solrivan.menu.order.common.model.MenuPosition
import com.solrivan.menu.order.common.state.MenuOrderEvent
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.loyalty.LoyaltyProductRewards
import com.diamondedge.logging.logging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun MenuCategoryPager(
    pagerState: PagerState,
    menuCategories: List<MenuCategoryTabItem>,
    menuSitecoreContent: MenuSitecoreContent,
    favorites: FavoritesUiState,
    primarySelections: Map<Long, Long>,
    productRewards: Map<String, LoyaltyProductRewards>,
    workingProducts: Set<String>,
    cartSummary: CartSummary?,
    initialMenuPosition: MenuPosition,
    dispatch: (MenuOrderEvent) -> Unit,
    bottomSpace: Dp,
    modifier: Modifier = Modifier,
    coroutineScope: CoroutineScope = rememberCoroutineScope()
) {
    // Keyed on the list and the initial name, so the lookup runs again whenever either one
    // changes.
    LaunchedEffect(menuCategories, initialMenuPosition.categoryName) {
        if (null != initialMenuPosition.categoryName) {
            // The scroll is launched in the passed-in scope, not the effect's own scope, so a
            // change of key does not cancel a scroll already started.
            coroutineScope.launch {
                // Match the initial category by display name (case-insensitive) or by page name
                var idx = menuCategories.indexOfFirst { menuCategoryTabItem ->
                    (menuCategoryTabItem as? MenuCategoryTabItem.Category)?.category?.displayName.equals(
                        initialMenuPosition.categoryName,
                        ignoreCase = true
                    )
                            || ((menuCategoryTabItem as? MenuCategoryTabItem.Category)?.category?.pageName == initialMenuPosition.categoryName)
                }
                // idx is -1 when no Category tab matches; for example, the name "Drinks" matches a
                // tab whose displayName is "drinks" or whose pageName is exactly "Drinks".
                logger.d { "Found initial category `${initialMenuPosition.categoryName}` at position $idx" }
                // With no match the pager stays on its current page.
                if (idx >= 0) pagerState.scrollToPage(idx)
            }
        }
    }
    // Remembered with these keys so the callback always reads the current list and pager state
    // instead of stale ones.
    val onCategoryClicked: (MenuCategoryItem) -> Unit = remember(coroutineScope, menuCategories, pagerState) {
        { item: MenuCategoryItem ->
            coroutineScope.launch {
                // Matches by category id only, so the All tab is never picked as a target.
                val index = menuCategories.indexOfFirst { menuCategoryTabItem ->
                    item.id == (menuCategoryTabItem as? MenuCategoryTabItem.Category)?.category?.id
                }
                pagerState.animateScrollToPage(index)
            }
        }
    }
    // beyondViewportPageCount = 1 keeps one extra page composed on each side of the visible one,
    // so neighbouring pages are ready while swiping.
    HorizontalPager(state = pagerState, modifier = modifier, beyondViewportPageCount = 1) { page ->
        when (val item = menuCategories[page]) {
            is MenuCategoryTabItem.All -> MenuAllCategoriesPage(
                menuCategories = item.categories,
                menuSitecoreContent = menuSitecoreContent,
                dispatch = dispatch,
                bottomSpace = bottomSpace,
                onCategoryClicked = onCategoryClicked
            )

            is MenuCategoryTabItem.Category -> {
                // The heading comes from pageName, while the initial lookup also accepts
                // displayName.
                CategoryPageDetail(
                    heading = item.category.pageName,
                    category = item.category.items,
                    initialMenuPosition = initialMenuPosition,
                    favorites = favorites,
                    dispatch = dispatch,
                    primarySelections = primarySelections,
                    productRewards = productRewards,
                    workingProducts = workingProducts,
                    cartSummary = cartSummary,
                    bottomSpace = bottomSpace
                )
            }
        }
    }
}

/**
 * File-level logger used to record the result of the initial category lookup.
 */
private val logger = logging()
