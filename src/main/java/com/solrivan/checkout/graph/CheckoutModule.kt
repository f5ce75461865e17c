/*
 * Groups the checkout Koin modules, and each read of the getter builds a new array.
 */
package com.solrivan.checkout.graph

import com.solrivan.checkout.common.checkoutCommonModule
import com.solrivan.checkout.ui.checkoutUiModule
import org.koin.core.module.Module

val checkoutModules: Array<Module>
  get() = arrayOf(
    checkoutCommonModule,
    checkoutUiModule,
  )
