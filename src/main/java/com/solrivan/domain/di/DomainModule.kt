/*
 * Builds the Koin graph for the domain layer, registering the app's interactors and observers.
 * Most entries use constructor references, so Koin fills each constructor parameter from the graph
 * by its type. Entries declared with `single` are shared for the container's lifetime, while
 * `factory` entries build a new instance on every `get`. A few entries use explicit lambdas where
 * a parameter needs a qualifier or an interface must be bound to an implementation. Those entries
 * cover the default mealtime list, the application coroutine scope, the Places client, the server
 * clock and the home-screen preference store.
 */
package com.solrivan.domain.di

import android.content.Context

import androidx.datastore.dataStore

import com.solrivan.core.asLocalTime
import com.solrivan.core.qualifier.appScope
import com.solrivan.domain.di.qualifier.DefaultMealtimes
import com.solrivan.domain.entities.datetime.LocalMealtime
import com.solrivan.domain.entities.datetime.Meal
import com.solrivan.domain.entities.home.HomeScreenPreferences
import com.solrivan.domain.interactor.AcquireApiToken
import com.solrivan.domain.interactor.CheckLocationSettings
import com.solrivan.domain.interactor.ClearLocationFilter
import com.solrivan.domain.interactor.GetAmenities
import com.solrivan.domain.interactor.GetCurrentLocationFilter
import com.solrivan.domain.interactor.GetCurrentMealtime
import com.solrivan.domain.interactor.GetOrderTypes
import com.solrivan.domain.interactor.GetProductDetailPage
import com.solrivan.domain.interactor.GetProductFromChainId
import com.solrivan.domain.interactor.GetStoreDailyDisplayHours
import com.solrivan.domain.interactor.GetStoreDetails
import com.solrivan.domain.interactor.GetStoreTodaysHours
import com.solrivan.domain.interactor.InitializeSalesforce
import com.solrivan.domain.interactor.LogEvent
import com.solrivan.domain.interactor.OpenAccountDetails
import com.solrivan.domain.interactor.ResetPassword
import com.solrivan.domain.interactor.SetupMFA
import com.solrivan.domain.interactor.SignUserInOrSignUp
import com.solrivan.domain.interactor.SignUserOut
import com.solrivan.domain.interactor.SmsSignUp
import com.solrivan.domain.interactor.StartRemoteConfigFetch
import com.solrivan.domain.interactor.UpdateLocationFilter
import com.solrivan.domain.interactor.app.AwaitAppInit
import com.solrivan.domain.interactor.app.OnAppResume
import com.solrivan.domain.interactor.cart.AddCartPromoCode
import com.solrivan.domain.interactor.cart.AddItemToShoppingCart
import com.solrivan.domain.interactor.cart.DeleteCartPromoCode
import com.solrivan.domain.interactor.cart.DeleteShoppingCart
import com.solrivan.domain.interactor.cart.GetCartUnavailableTimeSlots
import com.solrivan.domain.interactor.cart.RemoveCartItem
import com.solrivan.domain.interactor.cart.SetCartTimeWanted
import com.solrivan.domain.interactor.cart.SetCartTip
import com.solrivan.domain.interactor.cart.SetDeliveryAddress
import com.solrivan.domain.interactor.cart.StartShoppingCartOrder
import com.solrivan.domain.interactor.cart.SubmitCartOrder
import com.solrivan.domain.interactor.cart.UpdateCartExtras
import com.solrivan.domain.interactor.cart.UpdateCartItem
import com.solrivan.domain.interactor.menu.GetMenuItemDetails
import com.solrivan.domain.interactor.menu.GetProductRewards
import com.solrivan.domain.interactor.orderhistory.ScanPaidReceipt
import com.solrivan.domain.interactor.rewards.RewardsCreateOrUpdateAccount
import com.solrivan.domain.interactor.rewards.RewardsRefreshAccount
import com.solrivan.domain.interactor.waitlist.GetWaitlistStoreStatus
import com.solrivan.domain.interactor.waitlist.GetWaitlistVisitStatus
import com.solrivan.domain.interactor.waitlist.JoinWaitlist
import com.solrivan.domain.interactor.waitlist.LeaveWaitlist
import com.solrivan.domain.interactor.waitlist.UpdateWaitlist
import com.solrivan.domain.interactor.waitlist.WaitlistCheckIn
import com.solrivan.domain.observer.ObserveAvailableOrderDates
import com.solrivan.domain.observer.ObserveAvailableOrderTimes
import com.solrivan.domain.observer.ObserveBillingSchemes
import com.solrivan.domain.observer.ObserveCurrentMealtime
import com.solrivan.domain.observer.ObserveDeviceIdSalesforce
import com.solrivan.domain.observer.ObserveEarnWellContent
import com.solrivan.domain.observer.ObserveForceUpdateRequired
import com.solrivan.domain.observer.ObserveGooglePayConfig
import com.solrivan.domain.observer.ObserveGuestRelationsUrl
import com.solrivan.domain.observer.ObserveHomeScreenContent
import com.solrivan.domain.observer.ObserveLastStoreLocations
import com.solrivan.domain.observer.ObserveLocationFilter
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.ObserveMaintenancePageContent
import com.solrivan.domain.observer.ObserveMenuProductsDetails
import com.solrivan.domain.observer.ObserveMenuSitecoreContent
import com.solrivan.domain.observer.ObserveOrderFlowContent
import com.solrivan.domain.observer.ObserveOrderHistory
import com.solrivan.domain.observer.ObservePlacesAutocomplete
import com.solrivan.domain.observer.ObservePrivacyPolicyContent
import com.solrivan.domain.observer.ObserveRecentLocations
import com.solrivan.domain.observer.ObserveRemoteConfigMaintenanceMode
import com.solrivan.domain.observer.ObserveServiceLocations
import com.solrivan.domain.observer.ObserveShowedPegfettiAnimation
import com.solrivan.domain.observer.ObserveStoreDetailsData
import com.solrivan.domain.observer.ObserveStoreLocationUpdates
import com.solrivan.domain.observer.ObserveStoreLocations
import com.solrivan.domain.observer.ObserveTermsAndConditionsContent
import com.solrivan.domain.observer.ObserveTopLevelMenuCategories
import com.solrivan.domain.observer.ObserveZoneDate
import com.solrivan.domain.observer.auth.ObserveAuthState
import com.solrivan.domain.observer.auth.ObserveAuthToken
import com.solrivan.domain.observer.cart.ObserveCartExtras
import com.solrivan.domain.observer.cart.ObserveCartItems
import com.solrivan.domain.observer.cart.ObserveCartLocation
import com.solrivan.domain.observer.cart.ObserveCartOrder
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.domain.observer.cart.ObserveCartUpsellItems
import com.solrivan.domain.observer.cart.ObserveOrderConfirmation
import com.solrivan.domain.observer.location.ObserveCurrentLatLng
import com.solrivan.domain.observer.location.ObserveNearbyStores
import com.solrivan.domain.observer.location.ObserveStoreGeofence
import com.solrivan.domain.observer.bravemex.ObserveBraveMexEnabled
import com.solrivan.domain.observer.rewards.ObserveAvailableRewards
import com.solrivan.domain.observer.rewards.ObserveBonusRewardDetailContent
import com.solrivan.domain.observer.rewards.ObserveCartRewardPoints
import com.solrivan.domain.observer.rewards.ObserveFrontPageFeedbackUri
import com.solrivan.domain.observer.rewards.ObserveGameUrl
import com.solrivan.domain.observer.rewards.ObserveInterstitialContent
import com.solrivan.domain.observer.rewards.ObserveLoggedOutRewardsContent
import com.solrivan.domain.observer.rewards.ObserveLoyaltyOnboardingContent
import com.solrivan.domain.observer.rewards.ObserveMaxTransactionEarnWellContent
import com.solrivan.domain.observer.rewards.ObserveMaxTransactionModal
import com.solrivan.domain.observer.rewards.ObservePausedAccountContent
import com.solrivan.domain.observer.rewards.ObservePegLoyaltyInfoContent
import com.solrivan.domain.observer.rewards.ObserveRewardsActivity
import com.solrivan.domain.observer.rewards.ObserveRewardsEnrollmentStatus
import com.solrivan.domain.observer.rewards.ObserveRewardsFAQContent
import com.solrivan.domain.repository.DataStoreHomeScreenPreferenceRepo
import com.solrivan.domain.repository.HomeScreenPreferencesRepo
import com.solrivan.domain.util.MapKeyProvider
import com.solrivan.domain.util.ServerSyncClock
import com.solrivan.domain.util.ServerSyncClockImpl
import com.solrivan.services.database.CbDatabaseDriverFactory
import com.solrivan.services.database.CbDatabaseDriverFactoryImpl
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient

import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module

/**
 * The `dataStore` delegate yields the same DataStore each time it is read on any Context, so every
 * repository built below shares one store per process. The file name is the class's fully
 * qualified name plus ".json". The `!!` throws at first access if the class has no qualified name,
 * instead of producing a "null.json" file.
 */
private val Context.homePrefsDataStore by dataStore(
    fileName = "${HomeScreenPreferences::class.qualifiedName!!}.json",
    serializer = HomeScreenPreferences.dataStoreSerializer,
)

/**
 * Because `createdAtStart` is false, no definition here is built when Koin starts. Each one is
 * created on its first `get` or injection, so any side effects in a constructor or lambda run at
 * that point.
 */
val domainModule = module(createdAtStart = false) {
    // The qualifier is needed because Koin keys definitions by the erased class. An unqualified
    // `List` would clash with any other `List` binding. The three ranges meet end to end at 12:00
    // and 18:00. Dinner ends at the last microsecond before midnight, because a time of day cannot
    // be written as 24:00.
    single<List<LocalMealtime>>(qualifier<DefaultMealtimes>()) {
        listOf(
            LocalMealtime(Meal.BREAKFAST, startTime = "00:00".asLocalTime, endTime = "12:00".asLocalTime),
            LocalMealtime(Meal.LUNCH, "12:00".asLocalTime, "18:00".asLocalTime),
            LocalMealtime(Meal.DINNER, "18:00".asLocalTime, "23:59:59.999999".asLocalTime),
        )
    }

    // `AwaitAppInit` is a factory, so every caller gets its own instance. The other auth-related
    // interactors that follow are shared singletons.
    factoryOf(::AwaitAppInit)
    singleOf(::OnAppResume)
    singleOf(::AcquireApiToken)
    singleOf(::ResetPassword)
    singleOf(::SignUserInOrSignUp)
    singleOf(::SignUserOut)

    singleOf(::CheckLocationSettings)
    singleOf(::OpenAccountDetails)
    singleOf(::GetStoreDetails)
    singleOf(::GetOrderTypes)
    singleOf(::GetAmenities)
    singleOf(::ClearLocationFilter)
    singleOf(::GetCurrentLocationFilter)
    singleOf(::UpdateLocationFilter)

    singleOf(::GetStoreTodaysHours)
    singleOf(::GetStoreDailyDisplayHours)

    // This entry is written out by hand because `mealtimes` must be looked up with the
    // `DefaultMealtimes` qualifier. A plain `singleOf` would ask for an unqualified
    // `List<LocalMealtime>` and fail to resolve. The `clock` parameter is still found by type
    // alone.
    single<GetCurrentMealtime> {
        GetCurrentMealtime(
            mealtimes = get(qualifier<DefaultMealtimes>()),
            clock = get(),
        )
    }

    singleOf(::LogEvent)
    singleOf(::InitializeSalesforce)
    singleOf(::GetProductDetailPage)
    singleOf(::GetWaitlistStoreStatus)
    singleOf(::JoinWaitlist)
    singleOf(::GetWaitlistVisitStatus)
    singleOf(::UpdateWaitlist)
    singleOf(::LeaveWaitlist)
    singleOf(::WaitlistCheckIn)
    singleOf(::StartRemoteConfigFetch)
    singleOf(::GetProductFromChainId)
    singleOf(::SmsSignUp)
    singleOf(::SetupMFA)
    // These three are factories, so each injection site gets a fresh object rather than the shared
    // one that the singletons above provide.
    factoryOf(::GetMenuItemDetails)
    factoryOf(::GetProductRewards)
    factoryOf(::ScanPaidReceipt)

    singleOf(::ObserveAuthState)
    singleOf(::ObserveAuthToken)
    singleOf(::ObserveLoyaltyAccountState)
    singleOf(::ObserveHomeScreenContent)
    singleOf(::ObserveLocationFilter)

    singleOf(::ObserveBillingSchemes)
    singleOf(::ObserveGooglePayConfig)
    singleOf(::ObserveGuestRelationsUrl)
    singleOf(::ObserveEarnWellContent)
    singleOf(::ObserveOrderFlowContent)

    // The `appScope` parameter needs its qualifier, which is why this entry is not a `singleOf`.
    // Being a singleton means every consumer, including `ObserveNearbyStores`, receives the same
    // instance built on the application scope.
    single<ObserveCurrentLatLng> {
        ObserveCurrentLatLng(
            appScope = get(appScope),
            dispatchers = get(),
            locationAvailabilityRepo = get(),
            locationClient = get(),
        )
    }

    // Here `observeCurrentLatLng = get()` resolves to the singleton defined just above.
    // Nearby-store lookups therefore run on the same location observer that other consumers use.
    single<ObserveNearbyStores> {
        ObserveNearbyStores(
            appScope = get(appScope),
            dispatchers = get(),
            observeCurrentLatLng = get(),
            locationRepository = get(),
        )
    }
    // From this point on, most of the location and store-list observers are factories. Each screen
    // that injects one gets its own instance.
    factoryOf(::ObserveStoreGeofence)

    factoryOf(::ObserveCurrentMealtime)
    factoryOf(::ObserveServiceLocations)
    factoryOf(::ObserveStoreLocations)
    factoryOf(::ObserveRecentLocations)
    factoryOf(::ObserveLastStoreLocations)
    factoryOf(::ObserveStoreLocationUpdates)
    factoryOf(::ObservePlacesAutocomplete)

    // Store details, Sitecore menu content and the legal, device-id and remote-config observers
    // are singletons. The menu-category, order-history and product-detail observers are factories.
    singleOf(::ObserveStoreDetailsData)
    factoryOf(::ObserveTopLevelMenuCategories)
    singleOf(::ObserveMenuSitecoreContent)
    factoryOf(::ObserveOrderHistory)
    factoryOf(::ObserveMenuProductsDetails)

    singleOf(::ObserveTermsAndConditionsContent)
    singleOf(::ObservePrivacyPolicyContent)
    singleOf(::ObserveDeviceIdSalesforce)
    singleOf(::ObserveRemoteConfigMaintenanceMode)
    singleOf(::ObserveForceUpdateRequired)

    factoryOf(::GetCartUnavailableTimeSlots)

    factoryOf(::ObserveAvailableOrderDates)
    factoryOf(::ObserveAvailableOrderTimes)
    factoryOf(::ObserveZoneDate)

    // `MapKeyProvider` receives the Application instance, not an Activity context.
    single<MapKeyProvider> { MapKeyProvider(androidApplication()) }

    // The order matters here: `Places` must be initialized with the key before `createClient` is
    // called. `also` runs that initialization, and `run` then ignores its receiver to build the
    // client. Since this is a singleton, initialization happens once, on the first request for a
    // `PlacesClient`.
    single<PlacesClient> {
        get<MapKeyProvider>()
            .also { Places.initializeWithNewPlacesApiEnabled(androidApplication(), it.getKey()) }
            .run { Places.createClient(androidApplication()) }
    }
    singleOf(::ObserveBraveMexEnabled)

    // The rewards group mixes scopes. Enrollment status, cart points, game and feedback URLs,
    // account creation, onboarding, logged-out content and activity are factories, so each caller
    // gets a new instance. The rest are shared singletons.
    factoryOf(::ObserveRewardsEnrollmentStatus)
    factoryOf(::ObserveCartRewardPoints)
    factoryOf(::ObserveGameUrl)
    factoryOf(::ObserveFrontPageFeedbackUri)
    factoryOf(::RewardsCreateOrUpdateAccount)
    singleOf(::RewardsRefreshAccount)
    singleOf(::ObserveBonusRewardDetailContent)
    singleOf(::ObserveInterstitialContent)
    singleOf(::ObserveMaintenancePageContent)
    singleOf(::ObserveAvailableRewards)
    factoryOf(::ObserveLoyaltyOnboardingContent)
    factoryOf(::ObserveLoggedOutRewardsContent)
    singleOf(::ObservePegLoyaltyInfoContent)
    singleOf(::ObserveMaxTransactionModal)
    singleOf(::ObserveMaxTransactionEarnWellContent)
    factoryOf(::ObserveRewardsActivity)
    singleOf(::ObservePausedAccountContent)
    singleOf(::ObserveRewardsFAQContent)

    // All cart interactors and observers here are singletons, so every screen that injects one of
    // them receives the same instance.
    singleOf(::AddItemToShoppingCart)
    singleOf(::DeleteShoppingCart)
    singleOf(::SubmitCartOrder)
    singleOf(::SetCartTimeWanted)
    singleOf(::SetCartTip)
    singleOf(::SetDeliveryAddress)
    singleOf(::UpdateCartExtras)
    singleOf(::UpdateCartItem)
    singleOf(::RemoveCartItem)
    singleOf(::StartShoppingCartOrder)
    singleOf(::ObserveCartItems)
    singleOf(::ObserveCartLocation)
    singleOf(::ObserveCartSummary)
    singleOf(::ObserveCartOrder)
    singleOf(::ObserveCartExtras)
    singleOf(::ObserveCartUpsellItems)
    singleOf(::ObserveOrderConfirmation)
    singleOf(::AddCartPromoCode)
    singleOf(::DeleteCartPromoCode)
    // This is the only factory in the cart group.
    factoryOf(::ObserveShowedPegfettiAnimation)

    // Binds the `ServerSyncClock` interface to its implementation. Callers that ask for
    // `ServerSyncClock` get this single instance. Its `ktClock` is resolved by type from elsewhere
    // in the graph.
    single<ServerSyncClock> {
        ServerSyncClockImpl(ktClock = get())
    }

    // The database driver factory is bound to its interface and given the Application instance, so
    // it does not hold on to a shorter-lived context.
    single<CbDatabaseDriverFactory> { CbDatabaseDriverFactoryImpl(androidApplication()) }

    // Supplies ktor's default `Logger` for any definition that requests one by type.
    single<Logger> { Logger.DEFAULT }
    // `LogLevel.NONE` makes a ktor `Logging` plugin configured with this value record no HTTP
    // traffic.
    single<LogLevel> { LogLevel.NONE }

    // A new repository object is built on every `get`. All of them wrap the one DataStore returned
    // by the delegate, so the preference data is still shared. `androidContext()` is the context
    // supplied when Koin was started.
    factory<HomeScreenPreferencesRepo> {
        DataStoreHomeScreenPreferenceRepo(
            datastore = androidContext().homePrefsDataStore,
            dispatchers = get(),
        )
    }
}
