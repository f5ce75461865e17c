/*
 * Defines a Koin module that provides AccountDeleteViewModel.
 */
@file:JvmName("AccountModuleKt")

package com.solrivan.account.graph

import com.solrivan.account.deleteUi.AccountDeleteViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val accountModule = module {
    viewModel {
        // Each get() resolves one constructor argument from the Koin graph by its type.
        AccountDeleteViewModel(get(), get(), get(), get())
    }
}
