/*
 * Adds an item to the shopping cart through the view model's add-to-cart interactor, then runs the
 * view model's error check.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.domain.interactor.cart.AddItemToShoppingCart

internal class MenuItemSaveToCartAction(
    private val viewModel: MenuItemViewModel,
    private val addParams: AddItemToShoppingCart.AddItemParams,
) {
    suspend operator fun invoke() =
        viewModel.run { addItemToShoppingCart.executeSync(addParams).checkErrors() }
}
