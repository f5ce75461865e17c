/*
 * Builds the detail screen state for a single order by watching the shared order-history state
 * along with the "orderId" saved-state entry. It picks out the matching order, turns its cart
 * lines into display details and a total quantity, and drops the feedback link for older orders. A
 * second coroutine copies the loyalty-ledger flag into the same state.
 */
package com.solrivan.orderhistory.ui.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.domain.entities.datetime.orderDateToLocalDate
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.navigation.Navigator
import com.solrivan.orderhistory.common.OrderHistoryViewModel
import com.solrivan.orderhistory.ui.detail.state.OrderHistoryDetailUiState
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.ui.UiEvent
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class OrderHistoryDetailViewModel(
    private val savedStateHandle: SavedStateHandle,
    internal val orderHistoryViewModel: OrderHistoryViewModel,
    private val featureFlags: FeatureFlagRepository,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator,
) : BaseViewModel<OrderHistoryDetailUiState, UiEvent, UiEffect>(initialState = OrderHistoryDetailUiState()),
    Navigator by navigator {

    /**
     * Because this is read as a flow, a changed "orderId" runs the order lookup again with the
     * latest orders.
     */
    private val orderId: StateFlow<String?> = savedStateHandle.getStateFlow("orderId", null)

    init {
        collectOrder()
        collectFeatureFlags()
    }

    private fun collectOrder() = viewModelScope.launch(dispatchers.computation) {
        // distinctUntilChanged skips changes to unrelated shared state, and collectLatest cancels
        // any mapping still running when a newer pair arrives.
        orderHistoryViewModel.state
            .map { it.orderHistory.orders to it.feedbackUri }
            .distinctUntilChanged()
            .combine(orderId) { (orders, feedbackUri), id ->
                orders.find { it.id == id } to feedbackUri
            }
            .collectLatest { (order, feedbackUri) ->
                val cartItemDetails = order?.cartItems
                    ?.distinctBy { it.cartLineId }
                    ?.map(CartItemDetails.Companion::from)
                    .orEmpty()
                val totalQuantity = cartItemDetails.sumOf { it.quantity }
                val orderDate = order?.orderDate?.orderDateToLocalDate()
                // A missing date counts as 0 days, so feedback stays offered. For example, 31 days
                // gives 31 > 30, which removes the link, while exactly 30 days keeps it.
                val daysSinceOrder = orderDate?.let { ChronoUnit.DAYS.between(it, LocalDate.now()) } ?: 0L
                // Feedback is only offered for orders placed within the last 30 days.
                val resolvedFeedbackUri = if (daysSinceOrder > 30) null else feedbackUri
                setState {
                    copy(
                        order = order,
                        cartItems = cartItemDetails,
                        cartItemCount = totalQuantity,
                        feedbackUri = resolvedFeedbackUri,
                    )
                }
            }
    }

    /**
     * This changes only isLoyaltyLedger, and copy keeps the order fields that collectOrder wrote.
     */
    private fun collectFeatureFlags() = viewModelScope.launch(dispatchers.io) {
        featureFlags.observe(CbFeatureFlag.LOYALTY_LEDGER).collectLatest { enabled ->
            setState { copy(isLoyaltyLedger = enabled) }
        }
    }
}
