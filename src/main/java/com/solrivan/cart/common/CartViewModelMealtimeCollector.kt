package com.solrivan.cart.common

import com.solrivan.domain.entities.datetime.OffsetMealtime

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [OffsetMealtime]: updates the current meal in state.
 * Implements [FlowCollector] so it can be passed to a flow's collect.
 */
class CartViewModelMealtimeCollector(
    private val viewModel: CartViewModel
) : FlowCollector<OffsetMealtime> {
    override suspend fun emit(value: OffsetMealtime) {
        // Every emission overwrites currentMeal, even when the meal is unchanged.
        viewModel.setState { copy(mealTime = value.meal) }
    }
}
