/*
 * Wraps the view model so the screen can read its state flow and call navigation through plain
 * lambdas.
 */
package com.solrivan.rewards.transactionsDailyLimit.state

import com.solrivan.navigation.Navigator
import com.solrivan.rewards.transactionsDailyLimit.TransactionsDailyLimitViewModel

import kotlinx.coroutines.flow.StateFlow

data class TransactionsDailyLimitScreenState(
    private val viewModel: TransactionsDailyLimitViewModel
) {
    val uiState: StateFlow<TransactionsDailyLimitUiState> = viewModel.state
    /**
     * Calls navigate on the view model viewed as a Navigator and passes the route unchanged.
     */
    val onNavigate: (String) -> Unit = with(viewModel as Navigator) { { route: String -> navigate(route) } }
    val onNavigateUp: () -> Unit = with(viewModel) { { navigateUp() } }
}
