/*
 * Gives the missing-peg-credit online order screen a thin wrapper over the order history view
 * model. It forwards events, navigate and navigate-up calls, and returns the view model's results
 * unchanged. Its remember function resolves the view model through Koin in the parent back stack
 * entry's store and passes the parent's saved state handle, so sibling screens share one instance.
 */
package com.solrivan.orderhistory.ui.list.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.orderhistory.common.OrderHistoryViewModel
import com.solrivan.orderhistory.common.state.MyHistoryUiState
import com.solrivan.orderhistory.common.state.OrderHistoryUiEffect
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.ui.util.rememberParentEntry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

class MissingPegCreditOnlineOrderScreenState(
    private val viewModel: OrderHistoryViewModel,
    val scope: CoroutineScope
) {
    /**
     * Both flows are read from the view model once, when the holder is constructed.
     */
    val uiState: StateFlow<MyHistoryUiState> = viewModel.state
    val effects: Flow<OrderHistoryUiEffect> = viewModel.effects

    fun dispatch(event: OrderHistoryUiEvent) {
        viewModel.dispatch(event)
    }

    fun navigate(route: String): Boolean {
        return viewModel.navigate(route)
    }

    fun navigateUp(): Boolean {
        return viewModel.navigateUp()
    }
}

@Composable
fun rememberMissingPegCreditOnlineOrderScreenState(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    // The view model is shared through the parent back stack entry
    model: OrderHistoryViewModel = navController.rememberParentEntry(backstackEntry).let { parentEntry ->
        koinViewModel<OrderHistoryViewModel>(
            viewModelStoreOwner = parentEntry,
            parameters = remember(parentEntry) { { parametersOf(parentEntry.savedStateHandle) } },
        )
    },
    scope: CoroutineScope = rememberCoroutineScope()
) = remember { MissingPegCreditOnlineOrderScreenState(model, scope) }
