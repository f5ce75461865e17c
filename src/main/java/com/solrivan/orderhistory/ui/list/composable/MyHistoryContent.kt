/*
 * Lays out the history screen as a column with a tab row above a horizontal pager. Both children
 * share one PagerState, so picking a tab and swiping pages stay in step. The tab row also gets the
 * coroutine scope, with which it can launch page scrolls. The pager gets the UI state, the event
 * dispatcher and the navigation and bottom-sheet callbacks.
 */
package com.solrivan.orderhistory.ui.list.composable

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solrivan.orderhistory.common.state.MyHistoryUiState
import com.solrivan.orderhistory.common.state.OrderHistoryState
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.orderhistory.common.state.RewardsActivityState
import com.solrivan.orderhistory.ui.list.state.MyHistoryTabs
import com.solrivan.theme.SolriVanTheme
import kotlinx.coroutines.CoroutineScope

@Composable
public fun MyHistoryContent(
    state: MyHistoryUiState,
    dispatch: (OrderHistoryUiEvent) -> Unit,
    modifier: Modifier = Modifier,
    pagerState: PagerState = rememberPagerState { MyHistoryTabs.entries.size },
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    navigate: (String) -> Unit,
    expandBottomSheet: () -> Unit
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Comes before the pager, so the tabs sit at the top of the column.
        MyHistoryTabRow(
            pagerState = pagerState,
            coroutineScope = coroutineScope
        )
        MyHistoryPager(
            state = state,
            dispatch = dispatch,
            pagerState = pagerState,
            navigate = navigate,
            expandBottomSheet = expandBottomSheet
        )
    }
}

@CompactPreview
@Composable
public fun PreviewMyHistoryContent() {
    SolriVanTheme {
        // Preview with empty order-history and rewards-activity states and no-op callbacks.
        MyHistoryContent(
            modifier = Modifier.fillMaxSize(),
            state = MyHistoryUiState(
                orderHistory = OrderHistoryState(),
                rewardsActivity = RewardsActivityState(),
                feedbackUri = Uri.parse("https://feedback.example/PegasusTouchPointNew.aspx?SHOPID=1409&DEEPLINKURL=https://www.microsoft.com/&MC=feedback"),
            ),
            dispatch = {},
            navigate = {},
            expandBottomSheet = {},
        )
    }
}
