/*
 * Koin definitions that wire the analytics repository to the login-state repo, each registered as
 * a singleton.
 */
package com.solrivan.analytics

import com.solrivan.core.qualifier.appScope
import com.solrivan.domain.repository.AnalyticsRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

val analyticsModule = module {
    single<AnalyticsRepository> {
        AnalyticsRepositoryImpl(
            get<AnalyticsLoginStateRepo>(),
            get()
        )
    }

    single<AnalyticsLoginStateRepo> {
        // Passes the appScope-qualified scope, which bounds how long the label flow keeps
        // collecting.
        AnalyticsLoginStateRepoImpl(get(), get<CoroutineScope>(appScope))
    }

}
