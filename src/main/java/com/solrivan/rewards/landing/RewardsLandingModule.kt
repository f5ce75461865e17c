package com.solrivan.rewards.landing

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.rewards.ObserveLoggedOutRewardsContent
import com.solrivan.domain.observer.rewards.ObservePausedAccountContent
import com.solrivan.domain.observer.rewards.ObserveRewardsFAQContent
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.common.RewardsViewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.dsl.module
import org.koin.ext.getFullName

/**
 * A Koin module for the rewards landing feature.
 * It provides the necessary dependencies to create a [RewardsLandingViewModel].
 */
val rewardsLandingModule =
    module {
        /**
         * A Factory definition for [RewardsLandingViewModel].
         * This tells Koin how to create a new instance of [RewardsLandingViewModel].
         *
         * The block of code is a lambda that receives two parameters:
         * - `scope`: The Koin scope from which to resolve dependencies (like other use cases).
         * - `params`: A holder for any runtime parameters passed during instantiation.
         */
        factory<RewardsLandingViewModel> { params ->
            // 1. Retrieve the runtime parameter.
            // Throw a DefinitionParameterException if the required parameter is missing.
            val mainViewModel = params.getOrNull<RewardsViewModel>()
                ?: throw DefinitionParameterException(
                    "No value found for type '${RewardsViewModel::class.getFullName()}'"
                )

            // 2. Resolve the compile-time dependencies from the current Koin scope.
            // Koin will automatically find and inject use cases and dispatchers.
            val analyticsRepository: AnalyticsRepository = get()
            // Each get() throws a Koin error if no definition for that type is loaded, so a
            // missing binding shows up only when this factory runs, not when the module is
            // declared.
            val observeLoggedOutRewardsContent: ObserveLoggedOutRewardsContent = get()
            val observePausedAccountContent: ObservePausedAccountContent = get()
            val observeRewardsFaqContent: ObserveRewardsFAQContent = get()
            val coroutineDispatchers: CoroutineDispatchers = get()
            val navigator: Navigator = get()

            // As a factory, every resolution builds a new view model. Two resolutions given the
            // same RewardsViewModel get separate landing view models that hold that same parent
            // instance.
            RewardsLandingViewModel(
                rewardsViewModel = mainViewModel,
                analyticsRepository = analyticsRepository,
                observeLoggedOutRewardContent = observeLoggedOutRewardsContent,
                observePausedAccountContent = observePausedAccountContent,
                observeRewardsFAQContent = observeRewardsFaqContent,
                dispatchers = coroutineDispatchers,
                navigator = navigator,
            )
        }

    }
