package com.solrivan.waitlist.partyinfo

import com.solrivan.navigation.Navigator
import com.solrivan.waitlist.common.WaitlistViewModel

import org.koin.dsl.module

val waitlistPartyInfoModule =
    module {
        // A factory builds a new instance per request. Callers must pass the shared
        // WaitlistViewModel as a parameter, or params.get() throws.
        factory<WaitlistPartyInfoViewModel> { params ->
            val navigator: Navigator = get()
            // The shared waitlist view model must be passed in as a parameter
            val model: WaitlistViewModel = params.get()

            WaitlistPartyInfoViewModel(
                navigator = navigator,
                waitlistViewModel = model,
                dispatchers = get(),
            )
        }
    }
