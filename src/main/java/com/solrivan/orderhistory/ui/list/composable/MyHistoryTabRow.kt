/*
 * Draws one tab per MyHistoryTabs entry and keeps the row in step with a PagerState the caller
 * owns. The highlighted tab is read from pagerState.currentPage on each recomposition. A click
 * scrolls the pager in the caller's coroutine scope, and the highlight follows as the page
 * changes. The previews supply the theme, a local scope and a pager state sized to the entries.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.orderhistory.ui.list.state.MyHistoryTabs
import com.solrivan.theme.SolriVanTheme
import com.diamondedge.logging.logging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val logger = logging()

/**
 * The tabs used to control the pagers
 */
@Composable
fun MyHistoryTabRow(
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    modifier: Modifier = Modifier,
) {
    // selectedTabIndex must stay within MyHistoryTabs.entries, so the caller's pager needs one
    // page per entry, as the preview builds.
    TabRow(
        modifier = modifier.fillMaxWidth(),
        selectedTabIndex = pagerState.currentPage,
        backgroundColor = Color.Transparent,
    ) {
        // Tabs follow enum declaration order, and each index is also the page to scroll to, so
        // reordering entries changes which page a tab opens.
        MyHistoryTabs.entries.forEachIndexed { index, tabs ->
            val isSelected = index == pagerState.currentPage
            val textStyle = MaterialTheme.typography.h4
            // selected tab gets slightly smaller text, the others a regular weight
            val adjustedStyle = remember(textStyle, isSelected) {
                // Keyed on style and selection, so the copy is rebuilt only when either changes; a
                // 20sp h4 becomes 19sp when selected.
                if (isSelected)
                    textStyle.copy(
                        fontSize = textStyle.fontSize * 0.95f
                    )
                else
                    textStyle.copy(
                        fontWeight = FontWeight.W400
                    )
            }
            val title = stringResource(tabs.titleRes)
            Tab(
                selected = isSelected,
                text = {
                    Text(
                        title,
                        style = adjustedStyle,
                        textAlign = TextAlign.Center,
                    )
                },
                unselectedContentColor = LocalContentColor.current,
                onClick = {
                    coroutineScope.launch {
                        logger.v { "clicked tab $tabs" }
                        // animateScrollToPage suspends, so it needs the launched coroutine; if the
                        // caller's scope is cancelled, the scroll stops.
                        pagerState.animateScrollToPage(index)
                    }
                },
            )
        }
    }
}

@Preview
@Composable
fun PreviewMyHistoryTabs(
    initialPage: Int = 0,
) {
    SolriVanTheme {
        Surface(color = MaterialTheme.colors.background) {
            val coroutineScope = rememberCoroutineScope()
            MyHistoryTabRow(
                modifier = Modifier.padding(bottom = 16.dp),
                coroutineScope = coroutineScope,
                pagerState = rememberPagerState(
                    initialPage = initialPage,
                    pageCount = { MyHistoryTabs.entries.size },
                ),
            )
        }
    }
}

@Preview
@Composable
fun PreviewMyHistoryTabsRewardsSelected() {
    // Index 1 is the second entry, so this preview shows a tab other than the first selected.
    PreviewMyHistoryTabs(initialPage = 1)
}
