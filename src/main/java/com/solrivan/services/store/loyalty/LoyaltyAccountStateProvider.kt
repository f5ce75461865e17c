/*
 * Exposes the current loyalty account state as a StateFlow for observers.
 */
package com.solrivan.services.store.loyalty

import kotlinx.coroutines.flow.StateFlow

interface LoyaltyAccountStateProvider {
    val accountState: StateFlow<LoyaltyAccountState>
}
