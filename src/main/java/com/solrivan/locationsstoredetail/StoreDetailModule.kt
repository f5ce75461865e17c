/*
 * Registers a Koin factory for the store detail view model, so the container builds it per view
 * model owner and fills all eleven constructor arguments from its own definitions.
 */
package com.solrivan.locationsstoredetail

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

import com.solrivan.domain.interactor.waitlist.GetWaitlistStoreStatus
import com.solrivan.domain.observer.ObserveCurrentMealtime
import com.solrivan.domain.observer.ObserveStoreDetailsData
import com.solrivan.domain.observer.ObserveStoreLocationUpdates
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.domain.repository.JoinedWaitlistRepository
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.navigation.Navigator
import com.solrivan.services.repository.LocationRepository

val storeDetailModule = module {
    viewModel {
        // Arguments are positional: the two untyped get() calls infer their type from the matching
        // constructor parameter, and any unregistered type fails only when the view model is first
        // created.
        LocationStoreDetailViewModel(
            get(), get<ObserveStoreLocationUpdates>(), get<ObserveCurrentMealtime>(),
            get<ObserveStoreDetailsData>(), get<CoroutineDispatchers>(),
            get<Navigator>(), get(), get<GetWaitlistStoreStatus>(), get<ObserveCartSummary>(),
            get<LocationRepository>(), get<JoinedWaitlistRepository>()
        )
    }
}
