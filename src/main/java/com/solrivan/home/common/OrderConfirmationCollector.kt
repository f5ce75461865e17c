/*
 * Collects order confirmation details and stores each one whole in home state through the view
 * model, replacing the previous one.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.cart.OrderConfirmationDetail

import kotlinx.coroutines.flow.FlowCollector

internal class OrderConfirmationCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<OrderConfirmationDetail> {

    override suspend fun emit(value: OrderConfirmationDetail) {
        viewModel.setState { copy(orderConfirmation = value) }
    }
}
