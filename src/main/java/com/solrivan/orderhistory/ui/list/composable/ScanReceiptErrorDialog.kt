/*
 * Shows the receipt-scan error dialog only while the order history screen state holds a failed
 * loyalty points result. It collects the state's UI flow, so the dialog appears or disappears as
 * that result changes.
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

@Suppress("ComposableParamOrder")
@Composable
public fun ScanReceiptErrorDialog(navController: NavController,
                                  backstackEntry : NavBackStackEntry,
                                  screenState:  OrderHistoryListScreenState = rememberOrderHistoryScreenState(navController, backstackEntry)
){
  val uiState by screenState.uiState.collectAsState()
  val loyaltyPointsResult = uiState.loyaltyPointsResult
  // Any result that is not a Failure renders nothing here, and closing or navigating is left to
  // the screen state.
  if (loyaltyPointsResult is LoyaltyPointsResult.Failure) {
    ScanReceiptErrorDialogContent(
      content = loyaltyPointsResult,
      onNavigateUp = { screenState.navigateUp() },
      navigate = {route -> screenState.navigate(route) }
    )
  }

}
