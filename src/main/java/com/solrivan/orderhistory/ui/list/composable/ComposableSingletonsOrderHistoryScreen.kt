/*
 * Holds a composable lambda that renders ErrorSnackbarHost for whatever SnackbarHostState it is
 * given.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.ui.composable.ErrorSnackbarHost

/**
 * fillMaxWidth comes before padding, so the 16 dp inset on every side sits inside the full
 * available width.
 */
internal val orderHistoryScreenSnackbarHost: @Composable (SnackbarHostState) -> Unit = { it: SnackbarHostState ->
    ErrorSnackbarHost(
        hostState = it,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
    )
}
