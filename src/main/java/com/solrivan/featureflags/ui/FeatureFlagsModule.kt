/*
 * Registers a Koin factory, so each request builds a new FeatureFlagViewModel from resolved
 * dependencies.
 */
package com.solrivan.featureflags.ui

import org.koin.dsl.module

val featureFlagsModule = module {
    factory {
        FeatureFlagViewModel(
            featureFlags = get(),
            dispatchers = get(),
            navigator = get()
        )
    }
}
