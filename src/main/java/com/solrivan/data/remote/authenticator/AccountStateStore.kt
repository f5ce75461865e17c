/*
 * Adds a suspending save to the account state provider, so the state becomes writable.
 */
package com.solrivan.data.remote.authenticator

import com.solrivan.domain.entities.auth.AccountState
import com.solrivan.domain.repository.AccountStateProvider

interface AccountStateStore : AccountStateProvider {

    suspend fun save(state: AccountState)
}
