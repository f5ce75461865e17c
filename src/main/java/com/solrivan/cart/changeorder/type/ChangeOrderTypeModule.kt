/*
 * Registers ChangeOrderTypeViewModel with Koin, which supplies its constructor arguments.
 */
package com.solrivan.cart.changeorder.type

import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val changeOrderTypeModule get() = module {
    viewModelOf(::ChangeOrderTypeViewModel)
}
