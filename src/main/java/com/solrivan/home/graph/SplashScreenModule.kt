/*
 * Registers the splash view model with Koin as a factory, so each request builds a new instance
 * from dependencies resolved in the graph.
 */
package com.solrivan.home.graph

import com.solrivan.home.splashscreen.SplashScreenViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val splashScreenModule: Module
    get() = module {
        factory {
            SplashScreenViewModel(
                navigator = get(),
                dispatchers = get(),
                awaitAppInit = get(),
            )
        }
    }
