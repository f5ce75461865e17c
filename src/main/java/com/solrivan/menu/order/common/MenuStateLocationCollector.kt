/*
 * Reacts to menu location updates only when no location is set; a non-null location needs no
 * action here.
 */
package com.solrivan.menu.order.common

import com.solrivan.menu.order.common.state.MenuUiEffect
import com.solrivan.services.model.location.Location

class MenuStateLocationCollector(
    private val viewModel: MenuOrderViewModel
) {
    suspend operator fun invoke(location: Location?) {
        MenuOrderViewModel.logger.debug { "Collected menu location ${location?.detail?.name}" }
        // With no location, the menu falls back to the initial store if one was given; otherwise
        // the user is sent to the store locator.
        if (location == null) {
            if (viewModel.initialStore == null) {
                MenuOrderViewModel.logger.debug { "No location, sending MenuUiEffect.NavigateToStoreLocator" }
                viewModel.setEffect { MenuUiEffect.NavigateToStoreLocator }
            } else {
                MenuOrderViewModel.logger.debug { "setting menu location to ${viewModel.initialStore?.detail?.name}" }
                viewModel.menuStore.setLocation(viewModel.initialStore)
            }
        }
    }
}
