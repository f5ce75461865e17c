/*
 * Holds two composable lambdas: an empty one, and one that renders MenuCategoryTabs from
 * previewCategories() with an All tab first and then one tab per category, starting on page 0.
 */
package com.solrivan.menu.categories.composable.category

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solrivan.menu.order.common.composable.previewCategories
import com.solrivan.menu.order.common.model.MenuCategoryTabItem

internal val lambda855124974: @Composable () -> Unit = { }

internal val lambda1664842727: @Composable () -> Unit = {
    val categories = previewCategories()
    val tabs =
        buildList {
            // All takes index 0, so there are categories.size + 1 pages; for example, 3 categories
            // give 4 tabs.
            add(MenuCategoryTabItem.All(categories))
            categories.forEach { add(MenuCategoryTabItem.Category(it)) }
        }
    val pagerState =
        rememberPagerState(
            initialPage = 0,
            pageCount = remember(tabs) { { tabs.size } },
        )
    MenuCategoryTabs(
        tabs = tabs,
        pagerState = pagerState,
    )
}
