/*
 * Defines the database entry point, which exposes one query object per table. Its companion object
 * both provides the schema and builds instances, and both delegate to getSchema and newInstance
 * extensions on this interface's KClass. The invoke operator lets callers write CbDatabase(driver,
 * adapters...). It takes one adapter for each table whose columns hold enum or Int values.
 */
package com.solrivan.services.database

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.solrivan.services.database.services.getSchema
import com.solrivan.services.database.services.newInstance

interface CbDatabase : Transacter {
  val bearerTokenTableQueries: BearerTokenTableQueries

  val cartSummaryTableQueries: CartSummaryTableQueries

  val cbServicesConfigTableQueries: CbServicesConfigTableQueries

  val cookieTableQueries: CookieTableQueries

  val giftCardTableQueries: GiftCardTableQueries

  val loyaltyNotificationTableQueries: LoyaltyNotificationTableQueries

  val rewardSelectionQueries: RewardSelectionQueries

  val zipCodeTimeZoneTableQueries: ZipCodeTimeZoneTableQueries

  companion object {
    /**
     * The schema is fetched again on each read of the getter. The Android driver uses it to create
     * or upgrade the database file.
     */
    val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = CbDatabase::class.getSchema()

    operator fun invoke(
      driver: SqlDriver,
      CartSummaryTableAdapter: CartSummaryTable.Adapter,
      CbServicesConfigTableAdapter: CbServicesConfigTable.Adapter,
      CookieTableAdapter: CookieTable.Adapter,
      LoyaltyNotificationTableAdapter: LoyaltyNotificationTable.Adapter,
      RewardSelectionTableAdapter: RewardSelectionTable.Adapter,
    ): CbDatabase = CbDatabase::class.newInstance(driver, CartSummaryTableAdapter, CbServicesConfigTableAdapter, CookieTableAdapter, LoyaltyNotificationTableAdapter, RewardSelectionTableAdapter)
  }
}
