/*
 * Registers ChangeOrderTimeViewModel with Koin for view model injection.
 */
package com.solrivan.cart.changeorder.time

import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Each read of this getter builds a new module.
 */
val changeOrderTimeModule
    get() = module {
        viewModelOf(::ChangeOrderTimeViewModel)
    }
