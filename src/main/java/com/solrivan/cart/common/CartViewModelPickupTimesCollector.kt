package com.solrivan.cart.common

import com.solrivan.services.model.location.Location

/**
 * Collects [Location] and forwards it to the pickup times view model.
 */
class CartViewModelPickupTimesCollector(
    private val viewModel: CartViewModel
) {
    suspend operator fun invoke(location: Location?) {
        // A null location is passed on as is.
        viewModel.pickupTimesViewModel.setLocation(location)
    }
}
