/*
 * Koin module that provides the form validator and the waitlist view model.
 */
package com.solrivan.waitlist.common

import com.solrivan.waitlist.common.state.WaitlistFormValidator
import com.solrivan.waitlist.common.state.WaitlistFormValidatorImpl
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module

val waitlistCommonModule: Module
    get() = module {
        // A factory builds a new validator on each request, so none is shared.
        factory<WaitlistFormValidator> { WaitlistFormValidatorImpl() }

        // viewModelOf resolves each WaitlistViewModel constructor parameter from Koin.
        viewModelOf(::WaitlistViewModel)
    }
