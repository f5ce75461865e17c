/*
 * Declares a Koin module that registers each repository implementation, plus one loyalty points
 * converter, as a single instance bound to its interface. Callers then resolve the interface and
 * share one object per Koin container. Constructor arguments come from Koin's get(), which looks
 * up an already registered definition by type. Each instance is created only on its first request,
 * and a missing dependency fails at that moment rather than at startup.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.database.ZipCodeTimeZoneDb
import com.solrivan.services.interactor.cart.UseEarliestReadyAsLeadTime
import com.solrivan.services.ktor.ClearableCookiesStorage
import com.solrivan.services.ktor.clock.TimeCalibrationInterceptor
import com.solrivan.services.repository.converter.ConvertLoyaltyPointsResponse
import com.solrivan.services.repository.converter.ConvertLoyaltyPointsResponseImpl
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Other modules loaded into the same Koin application must provide ApiRouteProvider,
 * ClearableCookiesStorage and the remaining dependencies, or resolving these singles throws.
 */
val repoModule =
    module {
        single {
            // An untyped get() takes its type from the constructor parameter in the same position,
            // so the argument order here must follow the constructor's parameter order.
            LocationRepositoryImpl(
                get<ApiRouteProvider>(),
                get(),
                get<ZipCodeTimeZoneDb>(),
            )
        } bind LocationRepository::class
        // bind adds the interface as an extra type for the same instance, so a request for
        // MenuRepository or for MenuRepositoryImpl returns one shared object.
        single { MenuRepositoryImpl(get<ApiRouteProvider>(), get()) } bind MenuRepository::class
        single {
            HomeRepositoryImpl(get<ApiRouteProvider>(), get<ClearableCookiesStorage>(), get())
        } bind HomeRepository::class
        single {
            FavoriteRepositoryImpl(get<ApiRouteProvider>(), get<ClearableCookiesStorage>(), get(), get())
        } bind FavoriteRepository::class
        single { ContentRepositoryImpl(get<ApiRouteProvider>(), get()) } bind ContentRepository::class
        single {
            OrderRepositoryImpl(get<ApiRouteProvider>(), get<ClearableCookiesStorage>(), get(), get(), get())
        } bind OrderRepository::class
        single { NewsletterRepositoryImpl(get<ApiRouteProvider>(), get()) } bind NewsletterRepository::class
        single {
            CartRepositoryImpl(
                get(),
                get<ApiRouteProvider>(),
                get<ClearableCookiesStorage>(),
                get<TimeCalibrationInterceptor>(),
                get<UseEarliestReadyAsLeadTime>(),
            )
        } bind CartRepository::class
        single {
            CartContentRepositoryImpl(
                get(),
                get<ApiRouteProvider>(),
                get<ClearableCookiesStorage>(),
            )
        } bind CartContentRepository::class
        single { WaitlistRepositoryImpl(get<ApiRouteProvider>(), get()) } bind WaitlistRepository::class
        single { AccountRepositoryImpl(get<ApiRouteProvider>(), get()) } bind AccountRepository::class

        single {
            LoyaltyAccountRepositoryImpl(
                get(),
                get<ClearableCookiesStorage>(),
                get<ApiRouteProvider>(),
                get(),
            )
        } bind LoyaltyAccountRepository::class
        single {
            LoyaltyRepositoryImpl(
                get(),
                get<ClearableCookiesStorage>(),
                get<ApiRouteProvider>(),
                get(),
                get(),
            )
        } bind LoyaltyRepository::class
        single { TokenExRepositoryImpl(get(), get<ApiRouteProvider>(), get()) } bind TokenExRepository::class
        single { MarketingRepositoryImpl(get(), get<ApiRouteProvider>()) } bind MarketingRepository::class
        // Registering the converter here also makes it resolvable by any get() that asks for
        // ConvertLoyaltyPointsResponse.
        single { ConvertLoyaltyPointsResponseImpl(get()) } bind ConvertLoyaltyPointsResponse::class
    }
