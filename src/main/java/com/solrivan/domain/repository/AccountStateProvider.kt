/*
 * Exposes the account state as a StateFlow, so collectors always get a current value.
 */
package com.solrivan.domain.repository

import com.solrivan.domain.entities.auth.AccountState
import kotlinx.coroutines.flow.StateFlow

interface AccountStateProvider {
    val accountState: StateFlow<AccountState>
}
