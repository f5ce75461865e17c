/*
 * Clears the cart's wanted time when it comes before the earliest ready time.
 */
package com.solrivan.services.store.shoppingcart

import kotlinx.datetime.LocalDateTime

internal class TimeWantedValidator(private val store: ShoppingCartStoreImpl) {
    suspend operator fun invoke(pair: Pair<String?, String?>) {
        // A null string skips the check; malformed text makes parse throw.
        val earliest = pair.first?.let { LocalDateTime.parse(it) }
        val wanted = pair.second?.let { LocalDateTime.parse(it) }

        if (earliest != null && wanted != null) {
            // Equal times pass.
            if (wanted < earliest) {
                store.setTimeWanted(null)
            }
        }
    }
}
