/*
 * Writes each emitted cart flag into the view model state as ordersInProgress, with null counting
 * as false.
 */
package com.solrivan.home.common

import kotlinx.coroutines.flow.FlowCollector

internal class ShoppingCartStoreCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        viewModel.setState {
            copy(ordersInProgress = value ?: false)
        }
    }
}
