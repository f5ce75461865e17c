/*
 * Takes each newsletter subscribe form state, reports it to analytics through the view model, and
 * then stores it in the UI state.
 */
package com.solrivan.home.common

import com.solrivan.home.common.newsletter.SubscribeFormState
import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeStateCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<SubscribeFormState> {
    override suspend fun emit(value: SubscribeFormState) {
        // Analytics runs for every emitted value, repeats included, before the state is changed.
        viewModel.analyticsSubscribeForm(value)
        viewModel.setState { copy(subscribeFormState = value) }
    }
}
