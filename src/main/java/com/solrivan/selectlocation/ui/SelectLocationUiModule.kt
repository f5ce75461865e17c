/*
 * Koin definition for SelectLocationViewModel: the SavedStateHandle must be supplied as a
 * parameter when the view model is requested, and the other dependencies come from the graph.
 */
package com.solrivan.selectlocation.ui

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val selectLocationUiModule = module {
    viewModel { params ->
        SelectLocationViewModel(
            savedStateHandle = params.get(),
            dispatchers = get(),
            placeSearchViewModel = get(),
            menuStore = get(),
            navigator = get()
        )
    }
}
