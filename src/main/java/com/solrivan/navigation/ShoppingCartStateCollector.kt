package com.solrivan.navigation

import kotlinx.coroutines.flow.FlowCollector

class ShoppingCartStateCollector(
    private val viewModel: CBBottomNavigationViewModel
) : FlowCollector<Boolean?> {

    override suspend fun emit(value: Boolean?) {
        // A null flag is treated as open, so temporarilyClosed is never null.
        viewModel.setState { copy(temporarilyClosed = value ?: false) }
    }
}
