/*
 * Reads, writes and clears the cart summary in the CartSummaryTable SQLite table through
 * SQLDelight. The read query returns at most the first row, thanks to LIMIT 1. It decodes the two
 * enum columns with the adapter given to the constructor and passes all ten columns either to a
 * caller's mapper or to the CartSummaryTable data class. Each write runs through the driver and
 * then notifies "CartSummaryTable", so any live Query from getCartSummary runs again.
 * setCartSummary is a plain INSERT and leaves existing rows in place.
 */
package com.solrivan.services.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.store.shoppingcart.model.OrderMode

public class CartSummaryTableQueries(
  driver: SqlDriver,
  private val CartSummaryTableAdapter: CartSummaryTable.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index 0 to 9 in SELECT order. Only timeWantedIso and earliestReadyTimeIso
   * may be null; a null in any other column makes its !! throw. Because the table name
   * "CartSummaryTable" is listed, the query re-runs when a write emits that name.
   */
  public fun <T : Any> getCartSummary(mapper: (
    orderMode: OrderMode,
    cartMenuType: CartMenuType,
    menuId: String,
    storeVendorId: String,
    storeName: String,
    timeWantedIso: String?,
    earliestReadyTimeIso: String?,
    itemCount: Long,
    priceCurrency: String,
    priceTotal: Double,
  ) -> T): Query<T> = Query(-696987677, arrayOf("CartSummaryTable"), driver, "CartSummaryTable.sq",
      "getCartSummary",
      "SELECT CartSummaryTable.orderMode, CartSummaryTable.cartMenuType, CartSummaryTable.menuId, CartSummaryTable.storeVendorId, CartSummaryTable.storeName, CartSummaryTable.timeWantedIso, CartSummaryTable.earliestReadyTimeIso, CartSummaryTable.itemCount, CartSummaryTable.priceCurrency, CartSummaryTable.priceTotal FROM CartSummaryTable LIMIT 1") { cursor ->
    mapper(
      CartSummaryTableAdapter.orderModeAdapter.decode(cursor.getString(0)!!),
      CartSummaryTableAdapter.cartMenuTypeAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6),
      cursor.getLong(7)!!,
      cursor.getString(8)!!,
      cursor.getDouble(9)!!
    )
  }

  /**
   * Fills the CartSummaryTable data class in the same column order.
   */
  public fun getCartSummary(): Query<CartSummaryTable> = getCartSummary { orderMode, cartMenuType,
      menuId, storeVendorId, storeName, timeWantedIso, earliestReadyTimeIso, itemCount,
      priceCurrency, priceTotal ->
    CartSummaryTable(
      orderMode,
      cartMenuType,
      menuId,
      storeVendorId,
      storeName,
      timeWantedIso,
      earliestReadyTimeIso,
      itemCount,
      priceCurrency,
      priceTotal,
    )
  }

  public fun setCartSummary(
    orderMode: OrderMode,
    cartMenuType: CartMenuType,
    menuId: String,
    storeVendorId: String,
    storeName: String,
    timeWantedIso: String?,
    earliestReadyTimeIso: String?,
    itemCount: Long,
    priceCurrency: String,
    priceTotal: Double,
  ): QueryResult<Long> {
    // Bind indices 0 to 9 must match the column list. trimMargin strips the leading "|" from each
    // line of the SQL.
    val result = driver.execute(1826243415,
        """
    |INSERT INTO CartSummaryTable(orderMode, cartMenuType, menuId, storeVendorId, storeName, timeWantedIso, earliestReadyTimeIso, itemCount, priceCurrency, priceTotal)
    |VALUES(?, ?, ?, ?, ?, ?,?, ?, ?, ?)
    """.trimMargin(), 10) {
      bindString(0, CartSummaryTableAdapter.orderModeAdapter.encode(orderMode))
      bindString(1, CartSummaryTableAdapter.cartMenuTypeAdapter.encode(cartMenuType))
      bindString(2, menuId)
      bindString(3, storeVendorId)
      bindString(4, storeName)
      // A null String here is stored as SQL NULL.
      bindString(5, timeWantedIso)
      bindString(6, earliestReadyTimeIso)
      bindLong(7, itemCount)
      bindString(8, priceCurrency)
      bindDouble(9, priceTotal)
    }
    // Listeners are told only after the insert has run, so a re-run query sees the new row.
    notifyQueries(1826243415) { emit ->
      emit("CartSummaryTable")
    }
    return result
  }

  /**
   * Deletes every row and binds no parameters.
   */
  public fun deleteCartSummary(): QueryResult<Long> {
    val result = driver.execute(-890679256, """
    |DELETE FROM CartSummaryTable
    """.trimMargin(), 0)
    notifyQueries(-890679256) { emit ->
      emit("CartSummaryTable")
    }
    return result
  }
}
