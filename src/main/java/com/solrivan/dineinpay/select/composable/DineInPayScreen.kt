package com.solrivan.dineinpay.select.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.solrivan.dineinpay.common.state.DineInPayScreenState
import com.solrivan.dineinpay.common.state.rememberDineInPayScreenState

/**
 * Dine-in pay entry: the receipt code form, from which the scanner can be opened.
 */
@Composable
fun DineInPayScreen(
    screenState: DineInPayScreenState = rememberDineInPayScreenState()
) {
    val state by screenState.uiState.collectAsState()
    DineInPayContent(
        state = state,
        onNavigate = { screenState.onNavigate(it) },
        scope = screenState.scope,
        dispatch = screenState::dispatch
    )
}
