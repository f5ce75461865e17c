/*
 * Renders the menu categories top bar: a dismissable bar whose start slot may show the peg balance
 * and whose center shows either the menu label or catalog tabs. The caller owns the pager state
 * and passes it straight through to the tabs, so tab selection and the pager stay tied to one
 * shared state. A preview wires two sample catalogs to a two-page pager inside a themed Scaffold.
 */
package com.solrivan.menu.categories.composable

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.solrivan.menu.categories.composable.catalog.MenuCatalogTabs
import com.solrivan.menu.order.common.model.MenuCatalogDetails
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.DismissableTopBar
import com.solrivan.ui.composable.TopBarText
import com.solrivan.ui.composable.rewards.PegBalance

/**
 * The pegBalance null check gates the start slot. The catalog list decides between label and tabs,
 * and the tabs are centered within the content slot.
 */
@Composable
internal fun MenuCategoriesTopBar(
    menuCatalogs: List<MenuCatalogDetails>,
    pegBalance: Int?,
    rewardsStatus: AccountStatus,
    pagerState: PagerState,
) {
    // With no catalogs, the content slot falls back to the plain menu label instead of an empty
    // tab row.
    DismissableTopBar(start = {
        if (pegBalance != null) {
            // A null balance leaves the start slot empty, but a balance of 0 is still shown
            // because only null is filtered out.
            PegBalance(pegBalance, rewardsStatus)
        }
    },
        content = {

            if (menuCatalogs.isEmpty())
                TopBarText(text = stringResource(id = R.string.menu_label))
            else
                MenuCatalogTabs(
                    menuCatalogs,
                    pagerState,
                    Modifier.align(Alignment.Center)
                )
        }
    )
}

/**
 * Defaults show a balance of 50 with UNKNOWN status, so the balance badge appears without any
 * rewards account.
 */
@Preview
@Composable
fun PreviewMenuCategoriesTopBar(
    pegBalance: Int? = 50,
    rewardsStatus: AccountStatus = AccountStatus.UNKNOWN,

    ) {
    SolriVanTheme {
        // The Scaffold body is empty, so only the top bar renders. The pager is created with 2
        // pages, one for each sample catalog.
        Scaffold(
            topBar = {
                val detail = MenuCatalogDetails(
                    ProductCatalog.EAT_CATALOG,
                    R.string.product_catalog_title_eat,
                    false,
                    false,
                    false,
                    emptyList()
                )
                val detail2 = MenuCatalogDetails(
                    ProductCatalog.CATER_CATALOG,
                    R.string.product_catalog_title_cater,
                    false,
                    false,
                    false,
                    emptyList()
                )
                val pagerState = rememberPagerState { 2 }
                MenuCategoriesTopBar(
                    listOf(
                        detail,
                        detail2
                    ),

                    pegBalance = pegBalance,
                    pagerState = pagerState,
                    rewardsStatus = rewardsStatus
                )
            }
        ) {

        }
    }
}
