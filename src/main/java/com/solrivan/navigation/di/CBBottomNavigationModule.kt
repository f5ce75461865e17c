/*
 * Registers CBBottomNavigationViewModel with Koin, which resolves its constructor arguments by
 * type.
 */
package com.solrivan.navigation.di

import com.solrivan.navigation.CBBottomNavigationViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val bottomNavigationModule: org.koin.core.module.Module =
    module {
        viewModelOf(::CBBottomNavigationViewModel)
    }
