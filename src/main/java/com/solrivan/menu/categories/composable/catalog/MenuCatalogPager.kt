/*
 * Shows a horizontal pager with one page per catalog. Each page is either a centred spinner while
 * that catalog is still loading, or the full page detail fed from slices of the shared UI state
 * and the event dispatcher. A separate effect jumps the pager to the initially requested catalog
 * once more than one catalog exists.
 */
package com.solrivan.menu.categories.composable.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.solrivan.color.Secondary
import com.solrivan.menu.order.common.model.MenuCatalogDetails
import com.solrivan.menu.order.common.state.MenuOrderEvent
import com.solrivan.menu.order.common.state.MenuOrderUiState
import com.diamondedge.logging.logging

private val logger = logging()

@Composable
fun MenuCatalogPager(
    pagerState: PagerState,
    menuCatalogs: List<MenuCatalogDetails>,
    uiState: MenuOrderUiState,
    dispatch: (MenuOrderEvent) -> Unit,
    bottomSpace: Dp,
    modifier: Modifier = Modifier
) {
    HorizontalPager(state = pagerState, modifier = modifier) { idx ->
        val currentDetails = menuCatalogs[idx]

        if (currentDetails.isLoading) {
            Box(
                modifier = Modifier
                    .background(Secondary.Linen)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Filling the box and then wrapping content centres the spinner, overriding the
                // box's TopStart alignment.
                CircularProgressIndicator(
                    modifier = Modifier
                        .fillMaxSize()
                        .wrapContentSize()
                )
            }
        } else {
            MenuCatalogPageDetail(
                currentDetails,
                uiState.menuSitecoreContent,
                uiState.favorites,
                uiState.primaryOptionSelections,
                uiState.productRewards,
                uiState.workingProducts,
                uiState.cartSummary,
                uiState.initialMenuPosition,
                dispatch,
                bottomSpace
            )
        }
    }

    // Jump to the page of the initially requested catalog once several catalogs are available
    val initialCatalog = uiState.initialMenuPosition.catalog
    // Keying on the list size restarts the effect as catalogs arrive. For example, growing from 1
    // to 3 entries triggers a new lookup and scroll.
    LaunchedEffect(initialCatalog, menuCatalogs.size) {
        if (menuCatalogs.size > 1 && initialCatalog != null) {
            // Identity comparison means only the same catalog instance matches; an equal copy
            // yields -1 and no scroll.
            val page = menuCatalogs.indexOfFirst { it.catalog === initialCatalog }
            logger.d { "initialCatalog $initialCatalog at index $page" }
            if (page >= 0) {
                // Jumps without animation.
                pagerState.scrollToPage(page)
            }
        }
    }
}
