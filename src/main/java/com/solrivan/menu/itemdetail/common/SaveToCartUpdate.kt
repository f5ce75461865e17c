/*
 * Runs the view model's UpdateCartItem interactor with prepared parameters and returns the cart
 * result as it is.
 */
package com.solrivan.menu.itemdetail.common

import com.solrivan.domain.interactor.cart.UpdateCartItem
import com.solrivan.services.store.shoppingcart.ShoppingCartResult

internal suspend fun MenuItemViewModel.saveToCartUpdate(updateParams: UpdateCartItem.UpdateItemParams): ShoppingCartResult {
    return updateCartItem.executeSync(updateParams)
}
