/*
 * Applies each eat menu state from the menu store to the view model. Loaded menus seed primary
 * selections, and then the state is stored as eat catalog details.
 */
package com.solrivan.menu.order.common

import com.solrivan.menu.order.common.model.MenuCatalogDetails
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.menu.MenuState

class MenuStateEatCollector(
    private val viewModel: MenuOrderViewModel
) {
    suspend operator fun invoke(state: MenuState) {
        if (state is MenuState.MenuLoaded) {
            viewModel.initializePrimarySelections(state.menu)
        }

        MenuOrderViewModel.logger.debug { "Collected eat menu state $state from MenuStore" }
        // When the state's location has a menu id, favorites are scoped to that menu.
        state.location?.menuId?.let {
            viewModel.favoritesDelegate.setFavoritesMenuId(it)
        }

        viewModel.setState {
            copy(eatMenu = MenuCatalogDetails.from(state, ProductCatalog.EAT_CATALOG))
        }
    }
}
