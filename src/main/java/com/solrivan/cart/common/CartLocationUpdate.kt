/*
 * Writes the cart location and its first address line into view-model state; a null location
 * clears both.
 */
package com.solrivan.cart.common

import com.solrivan.services.model.location.Location

internal class CartLocationUpdate(
    private val viewModel: CartViewModel
) {
    suspend operator fun invoke(location: Location?) {
        viewModel.setState {
            copy(
                storeAddress = location?.contact?.address1,
                cartLocation = location
            )
        }
    }
}
