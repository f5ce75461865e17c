/*
 * Declares the Koin bindings for the home feature: one shared Resources instance, a newsletter
 * form validator built on it, and the home and sweepstakes ViewModels. Every constructor argument
 * is resolved by type from the container when the object is created. Any type not defined here
 * must therefore be bound by another module loaded into the same container, or resolution fails at
 * that point.
 */
package com.solrivan.home.graph

import android.content.res.Resources
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.rewards.RewardsRefreshAccount
import com.solrivan.domain.interactor.waitlist.GetWaitlistStoreStatus
import com.solrivan.domain.interactor.waitlist.GetWaitlistVisitStatus
import com.solrivan.domain.interactor.waitlist.WaitlistCheckIn
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.observer.ObserveCurrentMealtime
import com.solrivan.domain.observer.ObserveEarnWellContent
import com.solrivan.domain.observer.ObserveHomeScreenContent
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.ObserveStoreLocationUpdates
import com.solrivan.domain.observer.cart.ObserveCartOrder
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.domain.observer.cart.ObserveOrderConfirmation
import com.solrivan.domain.observer.location.ObserveStoreGeofence
import com.solrivan.domain.observer.rewards.ObserveAvailableRewards
import com.solrivan.domain.observer.rewards.ObserveInterstitialContent
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.repository.HomeScreenPreferencesRepo
import com.solrivan.domain.repository.JoinedWaitlistRepository
import com.solrivan.domain.repository.LocationAvailabilityRepository
import com.solrivan.domain.repository.RemoteConfigRepository
import com.solrivan.home.common.HomeViewModel
import com.solrivan.home.common.SweepstakesViewModel
import com.solrivan.home.common.newsletter.SubscribeFormValidator
import com.solrivan.home.common.newsletter.SubscribeFormValidatorImpl
import com.solrivan.navigation.Navigator
import com.solrivan.rewards.ui.shared.LoyaltyAccountViewModelDelegate
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.repository.NewsletterRepository
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val homeModule = module {
    // single keeps one Resources for the container's lifetime; androidContext() throws unless the
    // Koin start call supplied an Android context.
    single<Resources> { androidContext().resources }
    // factory builds a new validator on every request, and all of them share the single Resources
    // above.
    factory<SubscribeFormValidator> {
        SubscribeFormValidatorImpl(get<Resources>())
    }
    // Arguments are passed by position, so this list must keep the same order and count as
    // HomeViewModel's constructor parameters. Koin runs this block only when the ViewModel is
    // first requested, not when the module loads, so a missing binding shows up when the home
    // screen opens.
    viewModel {
        HomeViewModel(
            get<Navigator>(),
            get<CoroutineDispatchers>(),
            get<HomeScreenPreferencesRepo>(),
            get<SubscribeFormValidator>(),
            get<ObserveLoyaltyAccountState>(),
            get<ObserveHomeScreenContent>(),
            get<ObserveOrderConfirmation>(),
            get<NewsletterRepository>(),
            get<LocationRepository>(),
            get<Resources>(),
            get<ObserveCartSummary>(),
            get<ShoppingCartStore>(),
            get<ObserveCartOrder>(),
            get<ObserveCurrentMealtime>(),
            get<JoinedWaitlistRepository>(),
            get<GetWaitlistVisitStatus>(),
            get<WaitlistCheckIn>(),
            get<ObserveStoreGeofence>(),
            get<ObserveAvailableRewards>(),
            get<LocationAvailabilityRepository>(),
            get<MenuStore>(),
            get<ObserveStoreLocationUpdates>(),
            get<GetWaitlistStoreStatus>(),
            get<AnalyticsRepository>(),
            get<FeatureFlagRepository>(),
            get<ApptentiveManager>(),
            get<RewardsRefreshAccount>(),
            get<ObserveEarnWellContent>(),
            get<RemoteConfigRepository>(),
            get<LoyaltyAccountViewModelDelegate>(),
        )
    }
    // Each viewModel definition yields one instance per ViewModel owner that requests it, kept
    // across configuration changes. The sweepstakes screen therefore gets its own ViewModel and
    // does not share HomeViewModel's state.
    viewModel {
        SweepstakesViewModel(
            get<Navigator>(),
            get<ObserveInterstitialContent>(),
            get<CoroutineDispatchers>(),
        )
    }
}
