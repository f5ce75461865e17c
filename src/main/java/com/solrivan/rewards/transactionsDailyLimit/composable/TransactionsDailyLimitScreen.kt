/*
 * Renders the daily transaction limit screen. It collects the screen state's UI flow and shows the
 * limit content once loading ends, or a spinner while loading. Navigation callbacks go straight
 * from the screen state to the content.
 */
package com.solrivan.rewards.transactionsDailyLimit.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solrivan.rewards.transactionsDailyLimit.state.TransactionsDailyLimitScreenState
import com.solrivan.rewards.transactionsDailyLimit.state.rememberTransactionsDailyLimitScreenState
import com.solrivan.ui.style.CornerRadius

@Composable
fun TransactionsDailyLimitScreen(
    screenState: TransactionsDailyLimitScreenState = rememberTransactionsDailyLimitScreenState()
) {
    // Collecting the flow as state recomposes this screen each time it emits a new value.
    val uiState by screenState.uiState.collectAsState()
    // Content is shown only when loading is false; otherwise the spinner below takes its place.
    if (uiState.loading.not()) {
        TransactionsDailyLimitContent(
            content = uiState.maxTransactionsModalData,
            onNavigate = screenState.onNavigate,
            onNavigateUp = screenState.onNavigateUp,
            modifier = Modifier.padding(20.dp),
        )
    } else {
        // The spinner sits on a white card with rounded corners.
        CircularProgressIndicator(
            modifier = Modifier
                .wrapContentSize()
                .background(Color.White, RoundedCornerShape(CornerRadius.large))
                .padding(20.dp),
        )
    }
}
