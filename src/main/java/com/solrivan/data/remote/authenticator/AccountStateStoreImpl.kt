/*
 * Keeps the account state in memory in a flow that starts at Initial. Save replaces the current
 * value, and readers get a read-only view.
 */
package com.solrivan.data.remote.authenticator

import com.solrivan.domain.entities.auth.AccountState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AccountStateStoreImpl : AccountStateStore {

    private val _accountState: MutableStateFlow<AccountState> = MutableStateFlow(AccountState.Initial)

    override suspend fun save(state: AccountState) {
        _accountState.value = state
    }

    /**
     * Collectors get only the latest value, and saving a state equal to the current one does not
     * emit again.
     */
    override val accountState: StateFlow<AccountState>
        get() = _accountState.asStateFlow()

}
