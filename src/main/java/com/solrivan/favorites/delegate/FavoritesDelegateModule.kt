/*
 * Declares a Koin module that provides FavoritesViewModelDelegate as a view model, with Koin
 * resolving its constructor arguments.
 */
package com.solrivan.favorites.delegate

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

public val favoritesDelegateModule: Module = module {
    viewModelOf(::FavoritesViewModelDelegate)
}
