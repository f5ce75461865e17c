/*
 * Koin builds a new terms view model per request, resolving its three dependencies by type.
 */
package com.solrivan.termsandconditions

import org.koin.dsl.module

val termsModule = module {
    factory { TermsAndConditionsViewModel(get(), get(), get()) }
}
