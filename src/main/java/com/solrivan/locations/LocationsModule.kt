/*
 * Registers with Koin how to build the locations screen's view model and one shared fused location
 * client. The view model factory takes its SavedStateHandle and WaitlistViewModel from the
 * parameters given at the request site. It resolves the other thirteen dependencies from the
 * container. The location client is built from the container's Context.
 */
package com.solrivan.locations

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.ClearLocationFilter
import com.solrivan.domain.observer.ObserveLastStoreLocations
import com.solrivan.domain.observer.ObserveLocationFilter
import com.solrivan.domain.observer.ObserveRecentLocations
import com.solrivan.domain.observer.auth.ObserveAuthToken
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.repository.LastLocationRepository
import com.solrivan.domain.repository.LocationAvailabilityRepository
import com.solrivan.location.placesearch.PlaceSearchViewModel
import com.solrivan.navigation.Navigator
import com.solrivan.waitlist.common.WaitlistViewModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val locationsModule: Module = module {
    // Callers must pass a SavedStateHandle and a WaitlistViewModel as parameters when requesting
    // this view model, or resolution fails; the instance is tied to the requesting owner's view
    // model store.
    viewModel { params ->
        LocationsViewModel(
            params.get<SavedStateHandle>(),
            params.get<WaitlistViewModel>(),
            get<Navigator>(),
            get<LocationAvailabilityRepository>(),
            get<CoroutineDispatchers>(),
            get<LastLocationRepository>(),
            get<ObserveLastStoreLocations>(),
            get<ObserveLocationFilter>(),
            get<ClearLocationFilter>(),
            get<PlaceSearchViewModel>(),
            get<ObserveCartSummary>(),
            get<AnalyticsRepository>(),
            get<ObserveAuthToken>(),
            get<ObserveRecentLocations>(),
            get<FeatureFlagRepository>()
        )
    }

    // Declared as single, so one client lives as long as the container and every injection shares
    // it.
    single<FusedLocationProviderClient> {
        LocationServices.getFusedLocationProviderClient(get<Context>())
    }
}
