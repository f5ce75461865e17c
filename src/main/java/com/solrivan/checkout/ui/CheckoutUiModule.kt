/*
 * Koin module that provides the checkout confirm view model.
 */
package com.solrivan.checkout.ui

import com.solrivan.checkout.ui.confirm.CheckoutConfirmViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val checkoutUiModule = module {
  viewModel {
    // All nine arguments are resolved from Koin by their parameter types.
    CheckoutConfirmViewModel(
      get(),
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
