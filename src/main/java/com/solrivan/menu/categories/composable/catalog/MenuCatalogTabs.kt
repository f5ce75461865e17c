/*
 * Draws a horizontal row of tab labels, one per catalog, driven by a PagerState that is shared
 * with the pager. The tab whose index equals pagerState.currentPage is bold and marked as the
 * selected Tab for accessibility. Tapping a tab starts an animated scroll to that page.
 */
package com.solrivan.menu.categories.composable.catalog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solrivan.menu.order.common.model.MenuCatalogDetails
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.TopBarText
import com.solrivan.ui.composable.rememberSelectedDescription

import kotlinx.coroutines.launch
import com.solrivan.services.model.menu.ProductCatalog

/**
 * List position is used as the page index, so menuCatalogs must be in the same order as the
 * pager's pages.
 */
@Composable
internal fun MenuCatalogTabs(
    menuCatalogs: List<MenuCatalogDetails>,
    pagerState: PagerState,
    modifier: Modifier = Modifier
) {
    // animateScrollToPage is a suspend call, so it needs this scope, which is cancelled when the
    // composable leaves composition.
    val coroutineScope = rememberCoroutineScope()

    Row(
        modifier = modifier
            .semantics {
                // Lets accessibility services announce the tabs as one set of selectable items.
                selectableGroup()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        menuCatalogs.forEachIndexed { index, catalog ->
            val isSelected = pagerState.currentPage == index
            val tabSelectedDescription = rememberSelectedDescription(isSelected)
            val fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            val text = stringResource(catalog.titleRes)
            TopBarText(
                modifier = Modifier
                    .semantics {
                        this.role = Role.Tab
                        this.selected = isSelected
                        stateDescription = tabSelectedDescription
                    }
                    // Tabs are only switchable when there is more than one catalog
                    .clickable(enabled = menuCatalogs.size > 1) {
                        coroutineScope.launch {
                            // The page index comes from the tapped tab's list position, so the
                            // first catalog scrolls to page 0.
                            pagerState.animateScrollToPage(index)
                        }
                    }
                    .padding(10.dp),
                text = text,
                style = MaterialTheme.typography.h1.copy(fontWeight = fontWeight),
                isHeading = false
            )
        }
    }
}

@CbMenuCategoryPreview
@Composable
fun PreviewMenuCatalogTabs() {
    SolriVanTheme {
        // The pager's page-count lambda returns 2, matching the two catalogs, so each tab has a
        // page.
        MenuCatalogTabs(
            menuCatalogs = listOf(
                MenuCatalogDetails(ProductCatalog.EAT_CATALOG),
                MenuCatalogDetails(ProductCatalog.CATER_CATALOG)
            ),
            pagerState = rememberPagerState { 2 },
        )
    }
}
