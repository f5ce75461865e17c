/*
 * Stores each earliest-ready time in the cart summary as its ISO-8601 toString form.
 */
package com.solrivan.services.store.shoppingcart

import kotlinx.datetime.LocalDateTime

internal class ObserveEarliestReadyTimeUpdate(private val store: ShoppingCartStoreImpl) {
    suspend operator fun invoke(it: LocalDateTime) {
        store.updateSummary {
            copy(earliestReadyTimeIso = it.toString())
        }
    }
}
