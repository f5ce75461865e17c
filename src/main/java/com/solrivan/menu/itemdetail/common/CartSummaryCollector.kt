/*
 * Collects cart summaries into the view model state, then points the favorites delegate at the
 * summary's menu.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.services.model.cart.CartSummary
import kotlinx.coroutines.flow.FlowCollector

internal class CartSummaryCollector(
    private val model: MenuItemViewModel
) : FlowCollector<CartSummary?> {
    override suspend fun emit(value: CartSummary?) {
        model.setState {
            copy(
                cartSummary = value
            )
        }
        // Null summaries or null menu ids leave the favorites menu unchanged.
        value?.menuId?.let { menuId ->
            model.favoritesDelegate.setFavoritesMenuId(menuId)
        }
    }
}
