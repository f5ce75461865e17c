package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.solrivan.orderhistory.common.state.MyHistoryUiState

/** Sample content for [MyHistoryContent] with no-op callbacks. */
object ComposableSingletonsMyHistoryContent {
    /** My History content with a default state. */
    val myHistoryContent: @Composable () -> Unit = {
        MyHistoryContent(
            state = MyHistoryUiState(),
            dispatch = {},
            navigate = {},
            expandBottomSheet = {},
        )
    }

    /** Surface in the theme's background colour around [myHistoryContent]. */
    val myHistorySurface: @Composable () -> Unit = {
        Surface(color = MaterialTheme.colors.background, content = myHistoryContent)
    }
}
