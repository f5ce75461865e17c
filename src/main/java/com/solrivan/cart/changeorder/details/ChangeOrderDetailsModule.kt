/*
 * Koin module that provides ChangeOrderDetailsViewModel to Android screens.
 */
package com.solrivan.cart.changeorder.details

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val changeOrderDetailsModule = module {
  viewModel {
    // Each get() resolves one constructor argument by its type.
    ChangeOrderDetailsViewModel(get(), get(), get(), get(), get())
  }
}
