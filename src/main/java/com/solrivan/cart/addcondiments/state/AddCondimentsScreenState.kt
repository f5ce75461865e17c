/*
 * Forwards the add-condiments screen's state, events and up-navigation to a CartViewModel without
 * adding logic of its own.
 */
package com.solrivan.cart.addcondiments.state

import com.solrivan.cart.common.CartViewModel
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.cart.common.state.CartUiState
import kotlinx.coroutines.flow.StateFlow

class AddCondimentsScreenState(
    private val viewModel: CartViewModel
) {

    /**
     * Read once when constructed, so this keeps the flow the view model returned then.
     */
    val uiState: StateFlow<CartUiState> = viewModel.state

    fun dispatch(event: CartUiEvent) {
        viewModel.dispatch(event)
    }

    fun navigateUp(): Boolean {
        return viewModel.navigateUp()
    }
}
