/*
 * Maps CartSummary to and from the SQLDelight cart summary table through one property. Reading
 * converts the stored row, if any, and writing replaces it. itemCount is stored as a Long and read
 * back as an Int.
 */
package com.solrivan.services.database

import com.solrivan.services.model.cart.CartSummary

/**
 * Keeps at most one cart summary: setting a value replaces the stored row, and null deletes it.
 */
class CartSummaryDbImpl internal constructor(database: CbDatabase) : CartSummaryDb {
  private val query = database.cartSummaryTableQueries

  /**
   * executeAsOneOrNull gives null for an empty table and throws if the query returns more than one
   * row.
   */
  override var cartSummary: CartSummary?
    get() = query.getCartSummary().executeAsOneOrNull()?.let {
      CartSummary(
        orderMode = it.orderMode,
        cartMenuType = it.cartMenuType,
        menuId = it.menuId,
        storeName = it.storeName,
        storeVendorId = it.storeVendorId,
        timeWantedIso = it.timeWantedIso,
        earliestReadyTimeIso = it.earliestReadyTimeIso,
        itemCount = it.itemCount.toInt(),
        priceCurrency = it.priceCurrency,
        priceTotal = it.priceTotal,
      )
    }
    set(value) {
      // The delete and the insert run in one transaction, so a failing insert rolls back the
      // delete and the old row stays.
      query.transaction {
        query.deleteCartSummary()
        value?.let {
          query.setCartSummary(
            orderMode = it.orderMode,
            cartMenuType = it.cartMenuType,
            menuId = it.menuId,
            storeVendorId = it.storeVendorId,
            storeName = it.storeName,
            timeWantedIso = it.timeWantedIso,
            earliestReadyTimeIso = it.earliestReadyTimeIso,
            itemCount = it.itemCount.toLong(),
            priceCurrency = it.priceCurrency,
            priceTotal = it.priceTotal,
          )
        }
      }
    }
}
