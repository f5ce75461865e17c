/*
 * Registers the Koin definitions for the cart's view models. CartViewModel and
 * CartCustomRewardsViewModel each need an AppViewModel passed in as a parameter, and they fail
 * with DefinitionParameterException without one. All their other constructor arguments are
 * resolved by type from the container. AddExtrasViewModel is built entirely by constructor
 * reference.
 */
package com.solrivan.cart.common

import com.solrivan.ui.AppViewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module
import org.koin.ext.getFullName

val cartModule = module {

    // The AppViewModel comes only from the call's parameters, and it must be the first constructor
    // argument. Every get() below needs a matching definition, or resolution fails.
    viewModel { params ->
        val parentViewModel = params.getOrNull<AppViewModel>()
            ?: throw DefinitionParameterException("No value found for type '${AppViewModel::class.getFullName()}'")
        CartViewModel(
            parentViewModel,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    viewModelOf(::AddExtrasViewModel)

    // Uses the same parameter rule as CartViewModel above.
    viewModel { params ->
        val parentViewModel = params.getOrNull<AppViewModel>()
            ?: throw DefinitionParameterException("No value found for type '${AppViewModel::class.getFullName()}'")
        CartCustomRewardsViewModel(
            parentViewModel,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
