/*
 * Turns each emitted list of background error messages into one service-error effect on the cart
 * view model.
 */
package com.solrivan.cart.common

import com.solrivan.cart.common.state.CartUiEffect
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class BackgroundErrorsCollector(
    private val viewModel: CartViewModel
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        Timber.v("Got cart background error $value")
        viewModel.setEffect {
            CartUiEffect.ShowServiceError(
                value.joinToString("\n")
            )
        }
    }
}
