/*
 * Shows one page per MyHistoryTabs entry, turning the page index into a tab and rendering either
 * the order-history content or the rewards-activity content. Both pages get the shared dispatch,
 * navigate and expandBottomSheet callbacks. Each page also gets a flag computed from the whole
 * MyHistoryUiState by shouldDispatchMissingPegLinkEventOnClick. Only the order-history page
 * receives the feedback URI and isRedemptionEngineV2Enabled.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solrivan.orderhistory.common.state.MyHistoryUiState
import com.solrivan.orderhistory.common.state.OrderHistoryState
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.orderhistory.common.state.RewardsActivityState
import com.solrivan.orderhistory.common.state.shouldDispatchMissingPegLinkEventOnClick
import com.solrivan.orderhistory.ui.list.state.MyHistoryTabs
import com.solrivan.theme.SolriVanTheme

@Composable
public fun MyHistoryPager(
    state: MyHistoryUiState,
    dispatch: (OrderHistoryUiEvent) -> Unit,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    navigate: (String) -> Unit,
    expandBottomSheet: () -> Unit,
) {
    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        beyondViewportPageCount = 1
    ) { page ->
        when (MyHistoryTabs.entries[page]) {
            MyHistoryTabs.ORDER_HISTORY -> {
                OrderHistoryContent(
                    state = state.orderHistory,
                    shouldDispatchMissingPegLinkEventOnClick = state.shouldDispatchMissingPegLinkEventOnClick(),
                    dispatch = dispatch,
                    navigate = navigate,
                    expandBottomSheet = expandBottomSheet,
                    isRedemptionEngineV2Enabled = state.isRedemptionEngineV2Enabled,
                    feedbackUri = state.feedbackUri,
                )
            }

            MyHistoryTabs.REWARDS_ACTIVITY -> {
                RewardsActivityContent(
                    state = state.rewardsActivity,
                    shouldDispatchMissingPegLinkEventOnClick = state.shouldDispatchMissingPegLinkEventOnClick(),
                    dispatch = dispatch,
                    expandBottomSheet = expandBottomSheet,
                    navigate = navigate
                )
            }
        }
    }
}

@CompactPreview
@Composable
public fun PreviewMyHistoryPager() {
    SolriVanTheme {
        // Builds its own PagerState sized to the tab count, since MyHistoryPager has no default
        // for it.
        MyHistoryPager(
            state = MyHistoryUiState(
                orderHistory = OrderHistoryState(),
                rewardsActivity = RewardsActivityState(),
            ),
            dispatch = {},
            pagerState = rememberPagerState { MyHistoryTabs.entries.size },
            navigate = {},
            expandBottomSheet = {},
        )
    }
}
