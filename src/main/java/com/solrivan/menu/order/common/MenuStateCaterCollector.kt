/*
 * Applies each cater menu state from the menu store to the view model and stores it as cater
 * catalog details.
 */
package com.solrivan.menu.order.common

import com.solrivan.menu.order.common.model.MenuCatalogDetails
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.menu.MenuState

class MenuStateCaterCollector(
    private val viewModel: MenuOrderViewModel
) {
    suspend operator fun invoke(state: MenuState) {
        // Only a loaded menu seeds the primary option selections, and this runs before state is
        // updated.
        if (state is MenuState.MenuLoaded) {
            viewModel.initializePrimarySelections(state.menu)
        }
        MenuOrderViewModel.logger.debug { "Collected cater menu state $state from MenuStore" }
        viewModel.setState {
            copy(caterMenu = MenuCatalogDetails.from(state, ProductCatalog.CATER_CATALOG))
        }
    }
}
