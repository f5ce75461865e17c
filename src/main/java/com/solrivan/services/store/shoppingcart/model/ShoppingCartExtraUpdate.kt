/*
 * Pairs an extra's menu details and order option with the requested quantity for a cart line.
 */
package com.solrivan.services.store.shoppingcart.model

import com.solrivan.services.model.menu.MenuExtraDetails
import com.solrivan.services.model.order.Option

data class ShoppingCartExtraUpdate(
    val cartLineId: String?,
    val quantity: Int,
    val details: MenuExtraDetails,
    val option: Option
)
