/*
 * Configures the shared pickup times view model for this item with the given location, a catering
 * cart and advance pickup mode.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.CartMenuType

internal class PickupTimesParamsUpdater(
    private val model: MenuItemViewModel
) {
    suspend operator fun invoke(
        location: Location?
    ) {
        // A null location is passed on as is, and the cart type and mode never depend on it.
        model.pickupTimesViewModel.setLocation(location)
        model.pickupTimesViewModel.saveCartType(CartMenuType.CATER_CART)
        model.pickupTimesViewModel.saveSelectedPickupTimeMode(PickupTimeMode.ADVANCE)
    }
}
