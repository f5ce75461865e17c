/*
 * Maps account state to a login label held in a hot flow that always has a current value.
 */
package com.solrivan.analytics

import com.solrivan.domain.entities.auth.AccountState
import com.solrivan.domain.repository.AccountStateProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class AnalyticsLoginStateRepoImpl(
    accStateProvider: AccountStateProvider,
    scope: CoroutineScope
) : AnalyticsLoginStateRepo {

    /**
     * Collection starts on first read rather than at construction, then runs in scope and begins
     * from logged_out.
     */
    override val loginState: SharedFlow<String> by lazy {
        accStateProvider.accountState.map {
            // Every state other than Authorized counts as logged out.
            if (it is AccountState.Authorized) "logged_in"
            else "logged_out"
        }.stateIn(scope, SharingStarted.Eagerly, "logged_out")
    }
}
