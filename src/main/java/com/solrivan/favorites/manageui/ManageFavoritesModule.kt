/*
 * Koin module that creates ManageFavoritesViewModel through viewModelOf, which resolves its
 * constructor parameters from the container.
 */
package com.solrivan.favorites.manageui

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val manageFavoritesModule: Module = module {

    viewModelOf(::ManageFavoritesViewModel)

}
