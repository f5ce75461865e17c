/*
 * Collects mealtime values and copies only each value's meal into home state through the view
 * model's setState.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.datetime.OffsetMealtime

import kotlinx.coroutines.flow.FlowCollector

internal class MealtimeCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<OffsetMealtime> {

    override suspend fun emit(value: OffsetMealtime) {
        viewModel.setState { copy(meal = value.meal) }
    }
}
