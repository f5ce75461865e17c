/*
 * Thin wrapper over AddExtrasViewModel that exposes its state and effect flows and passes
 * dispatched events and up-navigation straight to it.
 */
package com.solrivan.cart.common.state

import com.solrivan.cart.common.AddExtrasViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class AddExtrasScreenState(
    private val viewModel: AddExtrasViewModel
) {
    val uiState: StateFlow<AddExtrasUiState> = viewModel.state
    val effects: Flow<AddExtrasUiEffect> = viewModel.effects

    fun dispatch(event: AddExtrasEvent) {
        viewModel.dispatch(event)
    }

    fun navigateUp(): Boolean = viewModel.navigateUp()
}
