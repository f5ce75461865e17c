/*
 * Registers a Koin view-model factory for onboarding that resolves dispatchers, content observer
 * and navigator from other definitions.
 */
package com.solrivan.rewards.rewardsOnboarding

import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.core.module.dsl.viewModel

val rewardsOnboardingModule: Module = module {
    viewModel {
        RewardsOnboardingViewModel(
            dispatchers = get(),
            observeOnboardingContent = get(),
            navigator = get()
        )
    }
}
