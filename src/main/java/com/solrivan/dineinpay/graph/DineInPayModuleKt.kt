/*
 * Declares the Koin bindings for the dine-in pay feature.
 */
package com.solrivan.dineinpay.graph

import com.solrivan.dineinpay.common.DineInPayViewModel
import com.solrivan.dineinpay.common.qrcode.QRInputValidator
import com.solrivan.dineinpay.common.qrcode.QRInputValidatorImpl

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

public val dineInPayModule: Module = module {
   // A factory builds a new QRInputValidatorImpl for each injection, bound under the
   // QRInputValidator interface.
   factory<QRInputValidator> { QRInputValidatorImpl() }
   // Constructor arguments are resolved from Koin, so each needs a binding in a loaded module.
   viewModelOf(::DineInPayViewModel)
}
