package com.solrivan.webview

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val webViewModule: Module = module {
    // Callers pass the SavedStateHandle as an injection parameter; Navigator and dispatchers come
    // from the module graph.
    viewModel { params ->
        WebViewViewModel(
            // SavedStateHandle is passed in as a Koin parameter
            savedStateHandle = params.get(),
            navigator = get(),
            dispatchers = get(),
        )
    }
}
