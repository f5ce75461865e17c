/*
 * Starts mealtime observation on the view model using today's offset hours for a store location.
 * It does nothing when the location, its hours or the offset is null.
 */
package com.solrivan.home.common

import com.solrivan.domain.entities.store.StoreLocation

internal class StoreLocationMealtimeObserver(
    private val viewModel: HomeViewModel,
) {
    operator fun invoke(storeLocation: StoreLocation?) {
        storeLocation?.todaysHours?.offsetHours?.let { offset ->
            viewModel.observeMealtime(offset)
        }
    }
}
