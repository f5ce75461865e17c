/*
 * Registers with Koin how to build the location-selection view model. The waitlist view model
 * comes from parameters passed at the call site, and the other dependencies come from the
 * container.
 */
package com.solrivan.waitlist.selectLocation

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.location.placesearch.PlaceSearchViewModel
import com.solrivan.navigation.Navigator
import com.solrivan.waitlist.common.WaitlistViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.dsl.module

val waitlistSelectLocationModule = module {
    // As a factory, this builds a new view model on every injection. The caller must supply a
    // WaitlistViewModel as a parameter.
    factory { params: ParametersHolder ->
        WaitlistSelectLocationViewModel(
            waitlistViewModel = params.get<WaitlistViewModel>(),
            dispatchers = get<CoroutineDispatchers>(),
            placeSearchViewModel = get<PlaceSearchViewModel>(),
            navigator = get<Navigator>()
        )
    }
}
