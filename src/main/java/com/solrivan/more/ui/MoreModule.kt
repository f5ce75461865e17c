/*
 * Koin module that provides MoreViewModel through its constructor.
 */
package com.solrivan.more.ui

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

internal val moreModule = module {
    viewModelOf(::MoreViewModel)
}
