/*
 * Feeds each location into the pickup times view model and sets it up for a cater cart in advance
 * pickup mode.
 */
package com.solrivan.menu.order.common

import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.CartMenuType

class PickupTimesParamsCollector(
    private val viewModel: MenuOrderViewModel
) {
    suspend operator fun invoke(location: Location?) {

        viewModel.pickupTimesViewModel.setLocation(location)
        viewModel.pickupTimesViewModel.saveCartType(CartMenuType.CATER_CART)
        viewModel.pickupTimesViewModel.saveSelectedPickupTimeMode(PickupTimeMode.ADVANCE)
    }
}
