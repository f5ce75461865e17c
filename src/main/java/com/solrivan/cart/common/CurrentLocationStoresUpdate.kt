/*
 * Sets the current location in view-model state to the first store, or to null when the list is
 * empty.
 */
package com.solrivan.cart.common

import com.solrivan.domain.entities.store.StoreLocation

internal class CurrentLocationStoresUpdate(
    private val viewModel: CartViewModel
) {
    suspend operator fun invoke(data: List<StoreLocation>) {
        viewModel.setState {
            copy(
                currentLocation = data.firstOrNull()
            )
        }
    }
}
