/*
 * Drives the order type screen by mirroring a shared OrderStartViewModel: events from this screen
 * are forwarded to it, its state is copied into this screen's state, and its store details become
 * the curbside, pickup and delivery choices. Three coroutines started in init all write the one ui
 * state through setState, and the two state collectors run on the computation dispatcher. Loading
 * starts true and clears only once the shared state holds store services and a selected store.
 */
package com.solrivan.order.start.ordertype

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.navigation.Navigator
import com.solrivan.order.start.common.OrderStartViewModel
import com.solrivan.order.start.common.state.OrderStartEvent
import com.solrivan.order.start.common.state.OrderTypeDetails
import com.solrivan.order.start.ordertype.state.OrderTypeUiState
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class OrderTypeViewModel(
    private val orderStartViewModel: OrderStartViewModel,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator,
) : BaseViewModel<OrderTypeUiState, OrderStartEvent, UiEffect>(OrderTypeUiState()),
    Navigator by navigator {
    init {
        collectEvents()
        collectOrderStart()
        collectOrderTypeDetails()
    }

    // Forwards events from this screen to the shared order start flow
    private fun collectEvents() =
        viewModelScope.launch {
            events.collect { orderStartViewModel.dispatch(it) }
        }

    private fun collectOrderStart() {
        // Set before the collector starts, so the screen shows loading until a qualifying shared
        // state arrives.
        setState {
            copy(
                isLoading = true,
            )
        }
        viewModelScope.launch(dispatchers.computation) {
            orderStartViewModel.state.collect { orderStartState ->
                setState {
                    copy(
                        orderStartState = orderStartState,
                    )
                }
                // Loading clears only when storeServices is non-null and non-empty and
                // selectedStore is set; for example, an empty services list leaves isLoading true
                // while the state is still copied.
                orderStartState.storeServices?.takeIf {
                    it.isNotEmpty() && orderStartState.selectedStore != null
                }?.let {
                    setState {
                        copy(
                            isLoading = false,
                        )
                    }
                }
            }
        }
    }

    private fun collectOrderTypeDetails() {
        viewModelScope.launch(dispatchers.computation) {
            // collectLatest abandons work for older store details once newer details are emitted.
            orderStartViewModel.storeDetails.collectLatest {
                // Each from call may return null, and listOfNotNull drops those entries, so the
                // list holds zero to three modes in curbside, pickup, delivery order.
                val orderTypes =
                    listOfNotNull(
                        OrderTypeDetails.from(
                            catalog = ProductCatalog.EAT_CATALOG,
                            storeDetails = it,
                            orderMode = OrderMode.CURBSIDE,
                        ),
                        OrderTypeDetails.from(
                            catalog = ProductCatalog.EAT_CATALOG,
                            storeDetails = it,
                            orderMode = OrderMode.PICKUP,
                        ),
                        OrderTypeDetails.from(
                            catalog = ProductCatalog.EAT_CATALOG,
                            storeDetails = it,
                            orderMode = OrderMode.DELIVERY,
                        ),
                    )
                setState {
                    copy(orderTypes = orderTypes)
                }
            }
        }
    }

    /**
     * Dismissal is handed to the shared order start view model rather than handled here.
     */
    fun dismiss() = orderStartViewModel.dismiss()
}
