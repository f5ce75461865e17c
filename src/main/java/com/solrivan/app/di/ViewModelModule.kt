/*
 * Defines how Koin builds AppViewModel. A single factory pulls twenty-seven collaborators out of
 * the graph by type and passes them to the constructor by name. They include interactors,
 * observers, repositories, stores, a Clock, the Navigator and the shared BottomNavConfig. Every
 * type requested here must be declared in some loaded module, and for BottomNavConfig that module
 * is bottomNavConfigModule. Without it, building the view model fails.
 */
package com.solrivan.app.di

import android.content.Context
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.InitializeSalesforce
import com.solrivan.domain.interactor.LogEvent
import com.solrivan.domain.interactor.OpenAccountDetails
import com.solrivan.domain.interactor.ResetPassword
import com.solrivan.domain.interactor.SetupMFA
import com.solrivan.domain.interactor.SignUserInOrSignUp
import com.solrivan.domain.interactor.SignUserOut
import com.solrivan.domain.interactor.app.OnAppResume
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.observer.ObserveDeviceIdSalesforce
import com.solrivan.domain.observer.ObserveForceUpdateRequired
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.ObserveMaintenancePageContent
import com.solrivan.domain.observer.ObserveShowedPegfettiAnimation
import com.solrivan.domain.observer.auth.ObserveAuthState
import com.solrivan.domain.observer.rewards.ObserveRewardsEnrollmentStatus
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.repository.SalesforceRepository
import com.solrivan.domain.repository.ShowedPegfettiAnimationRepository
import com.solrivan.navigation.Navigator
import com.solrivan.navigation.config.BottomNavConfig
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationStore
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.ui.AppViewModel
import java.time.Clock
import org.koin.dsl.module

/**
 * The type is inferred as Koin's Module from the module { } builder, which is the same type
 * bottomNavConfigModule declares explicitly.
 */
val viewModelModule = module {
   // factory runs this block on every lookup, so each get<AppViewModel>() returns a fresh
   // AppViewModel. Its dependencies keep their own scopes: a single such as BottomNavConfig is the
   // same object across all view models, while factory-declared dependencies are built anew each
   // time.
   factory {
        // Each get<T>() is resolved when this block runs, not when the module is loaded. A missing
        // or mistyped definition therefore shows up as a Koin resolution exception at the first
        // AppViewModel creation, not at startup. The explicit type arguments fix which definition
        // is fetched for each named parameter.
        AppViewModel(
            applicationContext = get<Context>(),
            onAppResume = get<OnAppResume>(),
            observeAuthState = get<ObserveAuthState>(),
            observeLoyaltyAccountState = get<ObserveLoyaltyAccountState>(),
            observeRewardsEnrollmentStatus = get<ObserveRewardsEnrollmentStatus>(),
            dispatchers = get<CoroutineDispatchers>(),
            signUserInOrSignUp = get<SignUserInOrSignUp>(),
            signUserOut = get<SignUserOut>(),
            cartStore = get<ShoppingCartStore>(),
            resetPassword = get<ResetPassword>(),
            openAccountDetails = get<OpenAccountDetails>(),
            logEvent = get<LogEvent>(),
            salesforceRepository = get<SalesforceRepository>(),
            initializeSalesforce = get<InitializeSalesforce>(),
            observeDeviceIdSalesforce = get<ObserveDeviceIdSalesforce>(),
            analytics = get<AnalyticsRepository>(),
            apptentiveManager = get<ApptentiveManager>(),
            featureFlagRepository = get<FeatureFlagRepository>(),
            observeForceUpdateRequired = get<ObserveForceUpdateRequired>(),
            clock = get<Clock>(),
            showedPegfettiAnimationRepository = get<ShowedPegfettiAnimationRepository>(),
            observeShowedPegfettiAnimation = get<ObserveShowedPegfettiAnimation>(),
            observeMaintenancePageContent = get<ObserveMaintenancePageContent>(),
            setupMFA = get<SetupMFA>(),
            loyaltyNotificationStore = get<LoyaltyNotificationStore>(),
            bottomNavConfig = get<BottomNavConfig>(),
            navigator = get<Navigator>()
        )
    }
}
