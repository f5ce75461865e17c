/*
 * Saves the first store location in the UI state, then asks the view model for the waitlist
 * status.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.store.StoreLocation

/**
 * Collects the store location for the Home screen.
 */
private class StoreLocationCollector(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(storeLocations: List<StoreLocation>) {
        // An empty list sets currentLocation to null.
        val store = storeLocations.firstOrNull()
        viewModel.setState { copy(currentLocation = store) }
        viewModel.waitlistStatus()
    }
}
