/*
 * Forwards each batch of cart background error messages to the view model as one service-error
 * effect.
 */
package com.solrivan.menu.order.common

import com.solrivan.menu.order.common.state.MenuUiEffect
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class BackgroundErrorsCollector(
    private val viewModel: MenuOrderViewModel
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        Timber.v("Got cart background error $value")
        // Each message is shown on its own line of a single error.
        viewModel.setEffect { MenuUiEffect.ShowServiceError(value.joinToString("\n")) }
    }

}
