package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.solrivan.orderhistory.common.state.MyHistoryUiState
import com.solrivan.orderhistory.ui.list.state.MyHistoryTabs

/** Sample content for [MyHistoryPager] with no-op callbacks. */
object ComposableSingletonsMyHistoryPager {
    /** Pager with one page per [MyHistoryTabs] entry and a default state. */
    val myHistoryPager: @Composable () -> Unit = {
        val pagerState = rememberPagerState(pageCount = { MyHistoryTabs.values().size })
        MyHistoryPager(
            state = MyHistoryUiState(),
            dispatch = {},
            pagerState = pagerState,
            navigate = {},
            expandBottomSheet = {},
        )
    }

    /** Surface in the theme's background colour around [myHistoryPager]. */
    val myHistoryPagerSurface: @Composable () -> Unit = {
        Surface(color = MaterialTheme.colors.background, content = myHistoryPager)
    }
}
