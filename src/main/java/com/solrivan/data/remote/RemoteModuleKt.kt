/*
 * Declares a Koin module that wires the remote data layer, binding account, authentication, MSAL
 * token, feature flag, remote config, Apptentive, BraveMex, LaunchDarkly and loyalty reward
 * implementations to the interfaces the rest of the app asks for. Koin builds each definition when
 * it is first resolved and fills constructor arguments from the graph by type, so the order of
 * declarations inside the block does not matter. Every entry is a singleton except the loyalty
 * rewards repository, which is a factory.
 */
package com.solrivan.data.remote

import android.content.Context
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.core.qualifier.appScope
import com.solrivan.data.remote.apptentive.ApptentiveManagerImpl
import com.solrivan.data.remote.authenticator.AccountRepositoryImpl
import com.solrivan.data.remote.authenticator.AccountStateStore
import com.solrivan.data.remote.authenticator.AccountStateStoreImpl
import com.solrivan.data.remote.authenticator.AuthenticationStateStoreImpl
import com.solrivan.data.remote.authenticator.AuthenticatorImpl
import com.solrivan.data.remote.authenticator.MsalBearerTokenProvider
import com.solrivan.data.remote.authenticator.MsalWrapper
import com.solrivan.data.remote.authenticator.msal.GetMsalConfigData
import com.solrivan.data.remote.loyalty.LoyaltyProductRewardsRepositoryImpl
import com.solrivan.domain.entities.Authenticator
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.manager.BraveMexManager
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.bravemex.ObserveBraveMexEnabled
import com.solrivan.domain.repository.AccountRepository
import com.solrivan.domain.repository.AccountStateProvider
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.repository.LaunchDarklyRepository
import com.solrivan.domain.repository.LocalFeatureFlagRepository
import com.solrivan.domain.repository.LoyaltyProductRewardsRepository
import com.solrivan.domain.repository.RemoteConfigRepository
import com.solrivan.domain.repository.SalesforceRepository
import com.solrivan.domain.store.AuthenticationStateStore
import com.solrivan.services.ktor.BearerTokenProvider
import com.solrivan.services.repository.LoyaltyRepository
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.menu.MenuStore
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val remoteModule =
    module {
        // singleOf resolves every constructor parameter with get(); bind lets the same instance
        // also be looked up as Authenticator.
        singleOf(::AuthenticatorImpl) bind Authenticator::class

        // Depends on AccountStateStore, declared just below; this works because Koin resolves it
        // only when this singleton is first built.
        single<AccountRepository> {
            AccountRepositoryImpl(
                authenticator = get<Authenticator>(),
                analytics = get<AnalyticsRepository>(),
                salesforceRepository = get<SalesforceRepository>(),
                loyaltyAccountService = get<LoyaltyAccountService>(),
                accountStateStore = get<AccountStateStore>(),
                appScope = get<CoroutineScope>(appScope),
                dispatchers = get<CoroutineDispatchers>(),
            )
        }
        // The bind makes one instance answer both AccountStateStore and AccountStateProvider
        // lookups, so state written through the store is what provider readers observe.
        single<AccountStateStore> {
            AccountStateStoreImpl()
        } bind AccountStateProvider::class

        // The scope is the CoroutineScope registered under the appScope qualifier; an unqualified
        // get<CoroutineScope>() would not resolve to it.
        single<RemoteConfigRepository> {
            RemoteConfigRepositoryImpl(
                scope = get<CoroutineScope>(appScope),
            )
        }

        singleOf(::AuthenticationStateStoreImpl) bind AuthenticationStateStore::class
        singleOf(::GetMsalConfigData)
        singleOf(::MsalWrapper)
        // Requests for BearerTokenProvider get this MSAL-backed instance; it is built from
        // MsalWrapper and GetMsalConfigData registered above.
        singleOf(::MsalBearerTokenProvider) bind BearerTokenProvider::class

        single<ApptentiveManager> {
            ApptentiveManagerImpl(
                applicationContext = get<Context>(),
                featureFlagRepository = get<FeatureFlagRepository>(),
                dispatchers = get<CoroutineDispatchers>()
            )

        }
        // Combines the local flag repository with the RemoteConfigRepository singleton, so the
        // remote flag source and the remote config are the same object.
        single<FeatureFlagRepository> {
            FeatureFlagRepositoryImpl(
                localFeatureFlagRepository = get<LocalFeatureFlagRepository>(),
                remoteFeatureFlagRepository = get<RemoteConfigRepository>(),
                dispatchers = get<CoroutineDispatchers>()
            )
        }

        single<BraveMexManager> {
            BraveMexManagerImpl(
                scope = get<CoroutineScope>(appScope),
                observeBraveMexEnabled = get<ObserveBraveMexEnabled>(),
                dispatchers = get<CoroutineDispatchers>()
            )
        }

        single<LaunchDarklyRepository> {
            LaunchDarklyRepositoryImpl(get<CoroutineScope>(appScope))
        }

        // factory, unlike the singles above, creates a new LoyaltyProductRewardsRepositoryImpl on
        // each lookup, so callers share no state held in the instance.
        factory<LoyaltyProductRewardsRepository> {
            LoyaltyProductRewardsRepositoryImpl(
                observeLoyaltyAccountState = get<ObserveLoyaltyAccountState>(),
                loyaltyRepository = get<LoyaltyRepository>(),
                menuStore = get<MenuStore>(),
                dispatchers = get<CoroutineDispatchers>(),
            )
        }
    }
