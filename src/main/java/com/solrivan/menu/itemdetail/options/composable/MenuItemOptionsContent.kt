/*
 * Renders a menu item's options screen as a column: a tab row, a horizontal pager of option pages,
 * and an action panel. All three are driven by one MenuItemOptionsUiState, and user actions go
 * back through the single dispatch callback. The pager opens on the page whose id matches
 * initialPageId and reports each page it settles on as OnGroupPageSelected. It animates to
 * nextPageIndex whenever the state supplies a new value. The tab row and the pager receive the
 * same PagerState.
 */
package com.solrivan.menu.itemdetail.options.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsEvent
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsUiState
import com.solrivan.menu.itemdetail.options.state.OptionsPageState
import com.solrivan.theme.SolriVanTheme

import timber.log.Timber

@Composable
fun MenuItemOptionsContent(
    dispatch: (MenuItemOptionsEvent) -> Unit,
    optionsState: MenuItemOptionsUiState
) {
    Surface(color = MaterialTheme.colors.surface) {
        val columnModifier = Modifier.fillMaxSize()
        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // With page ids [10, 20, 30] and initialPageId 20 this gives 1. A null or unknown id
            // gives 0. rememberPagerState uses it only when it first creates the state, so a later
            // initialPageId does not move the pager.
            val groupInitialPageIndex = getByPageId(options = optionsState.pages, pageId = optionsState.initialPageId)
            // The pageCount lambda reads pages each time it is called, so the count follows the
            // current list size.
            val pagerState = rememberPagerState(
                initialPage = groupInitialPageIndex,
                pageCount = { optionsState.pages.size }
            )

            // Report every page the pager settles on
            val currentPages by rememberUpdatedState(optionsState.pages)
            // Keyed only on pagerState, the collector is started once per pager and survives
            // recomposition. It reads the latest pages through currentPages instead of restarting.
            LaunchedEffect(key1 = pagerState) {
                // snapshotFlow emits only when currentPage changes, so each settled page is
                // reported once. The index is looked up in the latest pages list, and an index
                // outside it is not reported.
                snapshotFlow {
                    pagerState.currentPage
                }.collect { currentPage: Int ->
                    currentPages.getOrNull(currentPage)?.let { page ->
                        dispatch(MenuItemOptionsEvent.OnGroupPageSelected(page.pageId))
                    }
                }
            }

            // Scroll to the page requested by the state, if any
            LaunchedEffect(key1 = pagerState, key2 = optionsState.nextPageIndex) {
                optionsState.nextPageIndex?.let {
                    Timber.v("Menu item options going to page ${optionsState.nextPageIndex}")
                    // The effect reruns only when nextPageIndex changes, so emitting the same
                    // index twice scrolls once. After the pager settles, the collector above
                    // reports the new page.
                    pagerState.animateScrollToPage(it)
                }
            }

            OptionsTabRow(
                modifiers = optionsState.pages,
                pagerState = pagerState
            )

            // weight(1f) gives the pager all height left after the tab row and the action panel,
            // keeping the panel at the bottom.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .weight(1f),
            ) { page ->
                when (val pageOptions = optionsState.pages[page]) {
                    is OptionsPageState.ModifierGroupPage -> {
                        // The hidden secondary options come from the top-level state and are the
                        // same for every modifier group page.
                        ModifierGroupPage(
                            modifierGroupState = pageOptions.options,
                            hiddenSecondaryOptions = optionsState.hiddenSecondaryOptions,
                            dispatch = dispatch
                        )
                    }

                    is OptionsPageState.AddOnsPage -> AddOnsPage(
                        addOns = pageOptions.addOns,
                        dispatch = dispatch
                    )
                }
            }

            val actionEnabled = optionsState.actionPane.actionEnabled
            val actionText = optionsState.actionPane.actionText

            // A null action text is shown as an empty title.
            MenuOptionsActionPanel(
                onClick = { dispatch(MenuItemOptionsEvent.OnActionClicked) },
                enabled = actionEnabled,
                actionTitle = actionText ?: "",
                displayPrice = optionsState.displayPrice
            )
        }
    }
}

// Index of the page with the given id, falling back to the first page
private fun getByPageId(options: List<OptionsPageState>, pageId: Long?): Int {
    val index = options.indexOfFirst { it.pageId == pageId }
    // indexOfFirst yields -1 when nothing matches, including for an empty list. That value is
    // mapped to 0.
    return if (index < 0) 0 else index
}

// Preview state: the defaults, with no pages.
private val OptionsUi = MenuItemOptionsUiState()

/**
 * With no pages the initial index is 0 and the pager shows nothing. Only the tab row and the
 * action panel have content.
 */
@Composable
fun PreviewMenuItemOptionsContent() {
    SolriVanTheme {
        MenuItemOptionsContent(
            dispatch = {},
            OptionsUi
        )
    }
}
