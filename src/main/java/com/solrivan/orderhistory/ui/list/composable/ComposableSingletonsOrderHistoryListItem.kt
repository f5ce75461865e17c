/*
 * Holds a composable lambda that renders OrderHistoryListItem for the first entry of
 * previewOrderHistory, with margin padding.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solrivan.orderhistory.common.composable.previewOrderHistory
import com.solrivan.ui.style.Padding

/**
 * The click handler is an empty lambda, so tapping the item triggers nothing here.
 */
internal val orderHistoryListItemPreview: @Composable () -> Unit = { ->
    val order = previewOrderHistory[0]
    OrderHistoryListItem(
        order = order,
        onClick = { },
        modifier = Modifier
            .padding(Padding.margin),
    )
}
