/*
 * Builds the detail screen's state holder. rememberOrderHistoryDetailScreenState gets an
 * OrderHistoryViewModel scoped to the parent navigation entry. It passes that model and this
 * entry's saved state to Koin to create OrderHistoryDetailViewModel, then wraps the result. The
 * screen reads uiState and effects and sends events and navigation through the wrapper, which
 * forwards each call to the detail model.
 */
package com.solrivan.orderhistory.ui.detail.state

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.orderhistory.common.OrderHistoryViewModel
import com.solrivan.orderhistory.common.state.OrderHistoryUiEffect
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.orderhistory.ui.detail.OrderHistoryDetailViewModel
import com.solrivan.services.model.order.Order
import com.solrivan.ui.UiState
import com.solrivan.ui.util.addArgsToSavedState
import com.solrivan.ui.util.rememberParentEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

class OrderHistoryDetailScreenState internal constructor(
    private val viewModel: OrderHistoryDetailViewModel,
    val scope: CoroutineScope,
) {
    val uiState: StateFlow<OrderHistoryDetailUiState> = viewModel.state

    /**
     * Effects come from the shared history view model, not the detail model's own state, so
     * effects emitted there reach this screen.
     */
    val effects: Flow<OrderHistoryUiEffect> = viewModel.orderHistoryViewModel.effects

    fun navigate(route: String): Boolean = viewModel.navigate(route)

    fun navigateUp(): Boolean = viewModel.navigateUp()

    fun dispatch(event: OrderHistoryUiEvent) {
        viewModel.dispatch(event)
    }
}

@Composable
fun rememberOrderHistoryDetailScreenState(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    // By default the view model is shared through the parent navigation entry
    historyViewModel: OrderHistoryViewModel = run {
        val parentEntry = navController.rememberParentEntry(backstackEntry)
        // The parameters lambda is remembered per parent entry, so Koin always receives the
        // parent's saved state handle.
        val parentParameters = remember(parentEntry) { { parametersOf(parentEntry.savedStateHandle) } }
        koinViewModel<OrderHistoryViewModel>(viewModelStoreOwner = parentEntry, parameters = parentParameters)
    },
    scope: CoroutineScope = rememberCoroutineScope(),
): OrderHistoryDetailScreenState {
    backstackEntry.addArgsToSavedState()
    // Both keys are needed, so a different entry or shared model rebuilds the parameter lambda.
    val parameters = remember(backstackEntry, historyViewModel) {
        { parametersOf(backstackEntry.savedStateHandle, historyViewModel) }
    }
    val viewModel = koinViewModel<OrderHistoryDetailViewModel>(parameters = parameters)
    // remember has no keys, so the first view model and scope are kept for this composition even
    // if later calls resolve different ones.
    return remember { OrderHistoryDetailScreenState(viewModel = viewModel, scope = scope) }
}

/**
 * The defaults describe the state before an order loads: no order, an empty cart, a zero count and
 * no feedback link.
 */
data class OrderHistoryDetailUiState(
    val order: Order? = null,
    val isLoyaltyLedger: Boolean = false,
    val cartItems: List<CartItemDetails> = emptyList(),
    val cartItemCount: Int = 0,
    val feedbackUri: Uri? = null,
) : UiState
