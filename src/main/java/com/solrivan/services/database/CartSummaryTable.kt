/*
 * Mirrors one stored cart summary row: order mode, menu, store, wanted and ready times as ISO
 * strings, item count and total price.
 */
package com.solrivan.services.database

import app.cash.sqldelight.ColumnAdapter
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.store.shoppingcart.model.OrderMode

data class CartSummaryTable(
    val orderMode: OrderMode,
    val cartMenuType: CartMenuType,
    val menuId: String,
    val storeVendorId: String,
    val storeName: String,
    val timeWantedIso: String?,
    val earliestReadyTimeIso: String?,
    val itemCount: Long,
    val priceCurrency: String,
    val priceTotal: Double
) {
    /**
     * These adapters convert order mode and cart menu type to and from the strings stored in their
     * columns.
     */
    class Adapter(
        val orderModeAdapter: ColumnAdapter<OrderMode, String>,
        val cartMenuTypeAdapter: ColumnAdapter<CartMenuType, String>
    )
}
