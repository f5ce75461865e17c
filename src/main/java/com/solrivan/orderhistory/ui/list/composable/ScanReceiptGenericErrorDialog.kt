/*
 * Shows the scan-receipt error content only while the order-history screen state holds a Failure
 * loyalty result, and composes nothing otherwise. By default the screen state is remembered from
 * the nav controller and back stack entry, and navigating up is handed to it.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.orderhistory.ui.list.state.OrderHistoryListScreenState
import com.solrivan.orderhistory.ui.list.state.rememberOrderHistoryScreenState
import com.solrivan.services.model.loyalty.LoyaltyPointsResult

@Composable
fun ScanReceiptGenericErrorDialog(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    screenState: OrderHistoryListScreenState = rememberOrderHistoryScreenState(
        navController = navController,
        backstackEntry = backstackEntry,
    ),
) {
    // collectAsState recomposes on each new uiState emission, so the content appears or disappears
    // as the result changes.
    val uiState by screenState.uiState.collectAsState()
    val resultState = uiState.loyaltyPointsResult
    // The smart cast lets the Failure be passed straight through, and any other value renders
    // nothing.
    if (resultState is LoyaltyPointsResult.Failure) {
        ScanReceiptGenericErrorContent(
            content = resultState,
            onNavigateUp = screenState::navigateUp,
        )
    }
}
