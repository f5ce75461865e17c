/*
 * Koin module that builds the order history detail view model for injection.
 */
package com.solrivan.orderhistory.ui.detail

import androidx.lifecycle.SavedStateHandle
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.navigation.Navigator
import com.solrivan.orderhistory.common.OrderHistoryViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val orderHistoryDetailModule = module {
    // Callers must pass the SavedStateHandle and OrderHistoryViewModel as parameters, while the
    // feature flags, dispatchers and navigator come from the container.
    viewModel { params ->
        OrderHistoryDetailViewModel(
            savedStateHandle = params.get(),
            orderHistoryViewModel = params.get(),
            featureFlags = get(),
            dispatchers = get(),
            navigator = get(),
        )
    }
}
