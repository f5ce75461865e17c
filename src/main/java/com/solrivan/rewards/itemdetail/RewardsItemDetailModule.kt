/*
 * Registers a Koin module that builds RewardsItemDetailViewModel on request. It takes the
 * SavedStateHandle from the caller's parameters and resolves the rewards view model, cart summary
 * observer, dispatchers, feature flags and navigator from the container.
 */
package com.solrivan.rewards.itemdetail

import androidx.lifecycle.SavedStateHandle
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.common.RewardsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.ext.getFullName

val rewardsItemDetailModule: Module = module {
    // Creation fails with DefinitionParameterException when the caller passes no SavedStateHandle,
    // because the view model reads its reward id from it.
    viewModel { params ->
        RewardsItemDetailViewModel(
            savedStateHandle = params.getOrNull<SavedStateHandle>()
                ?: throw DefinitionParameterException(
                    "No value found for type '${SavedStateHandle::class.getFullName()}'"
                ),
            rewardsViewModel = get<RewardsViewModel>(),
            observeCartSummary = get<ObserveCartSummary>(),
            dispatchers = get<CoroutineDispatchers>(),
            featureFlagRepository = get<FeatureFlagRepository>(),
            navigator = get<Navigator>()
        )
    }
}
