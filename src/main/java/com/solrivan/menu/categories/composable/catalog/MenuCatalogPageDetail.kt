/*
 * Shows menu categories as a row of tabs above a horizontal pager, with both driven by one pager
 * state so tab taps and swipes stay in step. The page count follows the number of category tabs. A
 * side effect watches the current page and dispatches a category-selected event whenever the page
 * shown is a category tab. All other inputs pass unchanged to the pager.
 */
package com.solrivan.menu.categories.composable.catalog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.solrivan.domain.entities.menu.MenuSitecoreContent
import com.solrivan.favorites.delegate.state.FavoritesUiState
import com.solrivan.menu.categories.composable.category.MenuCategoryPager
import com.solrivan.menu.categories.composable.category.MenuCategoryTabs
import com.solrivan.menu.order.common.model.MenuCatalogDetails
import com.solrivan.menu.order.common.model.MenuCategoryTabItem
import com.solrivan.menu.order.common.model.MenuPosition
import com.solrivan.menu.order.common.state.MenuOrderEvent
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.loyalty.LoyaltyProductRewards

@Composable
internal fun MenuCatalogPageDetail(
    details: MenuCatalogDetails,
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
) {
    // The page count is a lambda, so it reads the current tab list size each time it is asked. An
    // empty tab list gives zero pages.
    val pagerState = rememberPagerState(
        pageCount = {
            details.categoryTabs.size
        }
    )

    // Lets the effect, which is keyed only on the pager state, read the latest details without
    // restarting when the details change.
    val currentDetails = rememberUpdatedState(details)

    // Report the category of the currently shown page whenever it changes
    LaunchedEffect(key1 = pagerState) {
        // getOrNull yields null when the current page is past the end of the tab list, for example
        // page 4 after the list shrinks to 3 tabs. snapshotFlow emits only when the value differs
        // from the last one.
        snapshotFlow { currentDetails.value.categoryTabs.getOrNull(pagerState.currentPage) }
            .collect {
                // Tab items that are not categories dispatch nothing.
                if (it is MenuCategoryTabItem.Category) {
                    dispatch(MenuOrderEvent.OnCategorySelected(category = it.category))
                }
            }
    }

    Column(
        modifier = modifier
            .fillMaxSize(),
    ) {
        // The tabs get the same pager state as the pager, so a tap on a tab moves the pager.
        MenuCategoryTabs(
            tabs = details.categoryTabs,
            pagerState = pagerState,
        )

        MenuCategoryPager(
            pagerState = pagerState,
            menuCategories = details.categoryTabs,
            menuSitecoreContent = menuSitecoreContent,
            favorites = favorites,
            primarySelections = primarySelections,
            productRewards = productRewards,
            workingProducts = workingProducts,
            cartSummary = cartSummary,
            initialMenuPosition = initialMenuPosition,
            dispatch = dispatch,
            bottomSpace = bottomSpace,
        )
    }
}
