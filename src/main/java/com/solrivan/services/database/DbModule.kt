/*
 * Registers CbDatabase and the table accessors as Koin singletons, each exposed under its
 * interface types so callers depend on interfaces; constructor arguments are resolved from this
 * container by type.
 */
package com.solrivan.services.database

import com.solrivan.services.ktor.BearerTokenProvider
import com.solrivan.services.ktor.BearerTokenStore
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

val dbModule =
    module {
        // Provide the singleton database instance created from the driver factory.
        single<CbDatabase> { createCbDatabase(get()) }

        // One BearerTokenDbImpl instance is returned for all three interface types, so token
        // storage and token lookup use the same object.
        singleOf(::BearerTokenDbImpl).binds(
            arrayOf(
                BearerTokenDb::class,
                BearerTokenStore::class,
                BearerTokenProvider::class
            )
        )

        single<CookiesDb> { CookiesDbImpl(get()) }

        single<CartSummaryDb> { CartSummaryDbImpl(get()) }

        single<CbServicesConfigDb> { CbServicesConfigDbImpl(get()) }

        single<ZipCodeTimeZoneDb> { ZipCodeTimeZoneDbImpl(get()) }

        singleOf(::RewardSelectionDbImpl).bind<RewardSelectionDb>()

        singleOf(::GiftCardDbImpl).bind<GiftCardDb>()

        singleOf(::LoyaltyNotificationDbImpl).bind<LoyaltyNotificationDb>()
    }
