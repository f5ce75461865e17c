/*
 * Registers Koin singletons that back cookie storage, route lookup and environment selection with
 * database-backed classes. It then groups them with the network, database, repository, interactor
 * and store modules so they load together. Each single is created only when first requested, so
 * ApiRouteProviderImpl may be declared before the EnvironmentConfigRepo it depends on.
 */
package com.solrivan.services

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.config.ApiRouteProviderImpl
import com.solrivan.services.config.EnvironmentConfigRepo
import com.solrivan.services.config.EnvironmentConfigRepoImpl
import com.solrivan.services.database.CbServicesConfigDb
import com.solrivan.services.database.CookiesDb
import com.solrivan.services.database.dbModule
import com.solrivan.services.interactor.cart.interactorModule
import com.solrivan.services.ktor.ClearableCookiesStorage
import com.solrivan.services.ktor.DbCookiesStorage
import com.solrivan.services.ktor.networkModule
import com.solrivan.services.repository.repoModule
import com.solrivan.services.store.storeModule
import org.koin.core.module.Module
import org.koin.dsl.module

val baseModule: Module = module {
    // Bound only under ClearableCookiesStorage, so a request for DbCookiesStorage itself does not
    // resolve.
    single<ClearableCookiesStorage> { DbCookiesStorage(get<CookiesDb>()) }
    single<ApiRouteProvider> { ApiRouteProviderImpl(get<EnvironmentConfigRepo>()) }
    single<EnvironmentConfigRepo> { EnvironmentConfigRepoImpl(get<CbServicesConfigDb>()) }
}

val cbServicesModules: Array<Module> = arrayOf(
    baseModule,
    networkModule,
    dbModule,
    repoModule,
    interactorModule,
    storeModule
)
