/*
 * Links a group's menu details to the extra items chosen in the cart.
 */
package com.solrivan.services.store.shoppingcart.model

import com.solrivan.services.model.menu.MenuExtraDetails

data class ShoppingCartExtrasGroup(
    val details: MenuExtraDetails,
    val items: List<ShoppingCartExtraItem>
)
