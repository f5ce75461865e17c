/*
 * Registers the privacy policy view model with Koin, injecting three dependencies.
 */
package com.solrivan.privacypolicy

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val privacyPolicyModule: Module = module {
    viewModel { PrivacyPolicyViewModel(get(), get(), get()) }
}
