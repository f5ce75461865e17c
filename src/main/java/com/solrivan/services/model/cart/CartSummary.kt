/*
 * Holds a snapshot of a cart's order mode, menu, store and optional ISO times, with item count and
 * price defaulting to zero in USD.
 */
package com.solrivan.services.model.cart

import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.store.shoppingcart.model.OrderMode

data class CartSummary(
    val orderMode: OrderMode,
    val cartMenuType: CartMenuType,
    val menuId: String,
    val storeName: String,
    val storeVendorId: String,
    val timeWantedIso: String? = null,
    val earliestReadyTimeIso: String? = null,
    val itemCount: Int = 0,
    val priceCurrency: String = "USD",
    val priceTotal: Double = 0.0
)
