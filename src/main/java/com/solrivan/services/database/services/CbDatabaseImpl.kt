/*
 * Builds the SQLDelight database behind CbDatabase. Two extension functions on CbDatabase's class
 * hand out a private implementation and its schema, so callers never name CbDatabaseImpl. The
 * implementation keeps one query object per table, each built on the same driver that the
 * TransacterImpl base uses. Schema.create runs each CREATE TABLE statement and then seeds the zip
 * code time zone table. migrate changes no tables and only runs the callbacks it is given. The
 * tables must exist, through Schema.create, before any query object runs against them.
 */
package com.solrivan.services.database.services

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.solrivan.services.database.BearerTokenTableQueries
import com.solrivan.services.database.CartSummaryTable
import com.solrivan.services.database.CartSummaryTableQueries
import com.solrivan.services.database.CbDatabase
import com.solrivan.services.database.CbServicesConfigTable
import com.solrivan.services.database.CbServicesConfigTableQueries
import com.solrivan.services.database.CookieTable
import com.solrivan.services.database.CookieTableQueries
import com.solrivan.services.database.GiftCardTableQueries
import com.solrivan.services.database.LoyaltyNotificationTable
import com.solrivan.services.database.LoyaltyNotificationTableQueries
import com.solrivan.services.database.RewardSelectionQueries
import com.solrivan.services.database.RewardSelectionTable
import com.solrivan.services.database.ZipCodeTimeZoneTableQueries
import com.solrivan.services.database.zipCodeTimeZones
import kotlin.Unit
import kotlin.reflect.KClass

/**
 * Called as CbDatabase::class.getSchema(). Because CbDatabaseImpl is private, this is how code
 * outside the file reaches Schema.
 */
fun KClass<CbDatabase>.getSchema(): SqlSchema<QueryResult.Value<Unit>> {
    return CbDatabaseImpl.Schema
}

/**
 * Called as CbDatabase::class.newInstance(...). The five adapters go to the five query objects
 * that take one, while the bearer token, gift card and zip code queries use the driver alone.
 */
fun KClass<CbDatabase>.newInstance(
    driver: SqlDriver,
    cartSummaryTableAdapter: CartSummaryTable.Adapter,
    cbServicesConfigTableAdapter: CbServicesConfigTable.Adapter,
    cookieTableAdapter: CookieTable.Adapter,
    loyaltyNotificationTableAdapter: LoyaltyNotificationTable.Adapter,
    rewardSelectionTableAdapter: RewardSelectionTable.Adapter
): CbDatabase {
    // The arguments are passed by position, so their order must match the constructor's parameter
    // order.
    return CbDatabaseImpl(
        driver,
        cartSummaryTableAdapter,
        cbServicesConfigTableAdapter,
        cookieTableAdapter,
        loyaltyNotificationTableAdapter,
        rewardSelectionTableAdapter
    )
}

/**
 * The database over the driver: one query object per table, all sharing the driver's transactions.
 * Schema creates the tables from the columns the query objects read and write, and fills the zip
 * code time zones.
 */
private class CbDatabaseImpl(
    driver: SqlDriver,
    cartSummaryTableAdapter: CartSummaryTable.Adapter,
    cbServicesConfigTableAdapter: CbServicesConfigTable.Adapter,
    cookieTableAdapter: CookieTable.Adapter,
    loyaltyNotificationTableAdapter: LoyaltyNotificationTable.Adapter,
    rewardSelectionTableAdapter: RewardSelectionTable.Adapter,
) : TransacterImpl(driver), CbDatabase {
    override val bearerTokenTableQueries = BearerTokenTableQueries(driver)
    override val cartSummaryTableQueries = CartSummaryTableQueries(driver, cartSummaryTableAdapter)
    override val cbServicesConfigTableQueries =
        CbServicesConfigTableQueries(driver, cbServicesConfigTableAdapter)
    override val cookieTableQueries = CookieTableQueries(driver, cookieTableAdapter)
    override val giftCardTableQueries = GiftCardTableQueries(driver)
    override val loyaltyNotificationTableQueries =
        LoyaltyNotificationTableQueries(driver, loyaltyNotificationTableAdapter)
    override val rewardSelectionQueries = RewardSelectionQueries(driver, rewardSelectionTableAdapter)
    /**
     * Reads the table that Schema.create fills from zipCodeTimeZones.
     */
    override val zipCodeTimeZoneTableQueries = ZipCodeTimeZoneTableQueries(driver)

    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        // migrate compares callback versions against the versions it is given, and it runs no
        // statements of its own. Raising this number alone would therefore leave existing tables
        // as they are.
        override val version: Long
            get() = 1

        // Each statement is a raw string with '|' margins that create strips with trimMargin. IF
        // NOT EXISTS lets create run on a file where some tables already exist without failing.
        // CartSummaryTable, GiftCardTable and RewardSelectionTable declare no primary key, so
        // nothing here stops duplicate rows. LoyaltyNotificationTable keeps one row per
        // notification type and customer.
        private val tables = listOf(
            """
            |CREATE TABLE IF NOT EXISTS BearerTokenTable (
            |  id INTEGER PRIMARY KEY AUTOINCREMENT,
            |  bearer_token TEXT
            |)
            """,
            """
            |CREATE TABLE IF NOT EXISTS CartSummaryTable (
            |  orderMode TEXT NOT NULL,
            |  cartMenuType TEXT NOT NULL,
            |  menuId TEXT NOT NULL,
            |  storeVendorId TEXT NOT NULL,
            |  storeName TEXT NOT NULL,
            |  timeWantedIso TEXT,
            |  earliestReadyTimeIso TEXT,
            |  itemCount INTEGER NOT NULL,
            |  priceCurrency TEXT NOT NULL,
            |  priceTotal REAL NOT NULL
            |)
            """,
            """
            |CREATE TABLE IF NOT EXISTS CbServicesConfigTable (
            |  id INTEGER PRIMARY KEY AUTOINCREMENT,
            |  environment TEXT NOT NULL
            |)
            """,
            """
            |CREATE TABLE IF NOT EXISTS CookieTable (
            |  name TEXT NOT NULL PRIMARY KEY,
            |  value TEXT NOT NULL,
            |  encoding TEXT NOT NULL,
            |  maxAge INTEGER NOT NULL,
            |  expires INTEGER,
            |  domain TEXT,
            |  path TEXT,
            |  secure INTEGER NOT NULL,
            |  httpOnly INTEGER NOT NULL
            |)
            """,
            """
            |CREATE TABLE IF NOT EXISTS GiftCardTable (
            |  cardNumber TEXT NOT NULL,
            |  pin TEXT NOT NULL,
            |  availableValue REAL NOT NULL
            |)
            """,
            """
            |CREATE TABLE IF NOT EXISTS LoyaltyNotificationTable (
            |  notificationType TEXT NOT NULL,
            |  externalCustomerId TEXT NOT NULL,
            |  dismissedEpoch INTEGER NOT NULL,
            |  PRIMARY KEY (notificationType, externalCustomerId)
            |)
            """,
            """
            |CREATE TABLE IF NOT EXISTS RewardSelectionTable (
            |  selectedPegs INTEGER,
            |  selectedRewardsList TEXT,
            |  recommendedRewardList TEXT,
            |  receivedRedeemOption TEXT,
            |  originallyReceivedRedeemOption TEXT,
            |  userDidInitiateRedemption INTEGER NOT NULL,
            |  selectionChecked INTEGER NOT NULL,
            |  showCustomizedRewardSelection INTEGER NOT NULL
            |)
            """,
            """
            |CREATE TABLE IF NOT EXISTS ZipCodeTimeZoneTable (
            |  zipCode TEXT NOT NULL PRIMARY KEY,
            |  timeZone TEXT NOT NULL
            |)
            """,
        )

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // A null identifier means the driver does not cache the prepared statement, and 0 is
            // the count of bind parameters, which none of these statements has.
            // ZipCodeTimeZoneTable must be created here, before the seeding below.
            tables.forEach { driver.execute(null, it.trimMargin(), 0) }
            // The query object is built on the bare driver because create runs before any
            // CbDatabaseImpl exists.
            val zipCodes = ZipCodeTimeZoneTableQueries(driver)
            // Each entry in zipCodeTimeZones becomes one row. zipCode is the primary key, so two
            // entries with the same zip code cannot be stored as separate rows.
            zipCodeTimeZones.forEach { (zipCode, timeZone) -> zipCodes.insertTimeZone(zipCode, timeZone) }
            return QueryResult.Unit
        }

        // Example: with oldVersion 1 and newVersion 3, callbacks whose afterVersion is 1 or 2 run,
        // lowest first, and one with afterVersion 3 is skipped. When old equals new the range is
        // empty and nothing runs.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> {
            // Version 1 is the only version; callbacks still run in afterVersion order.
            callbacks.sortedWith(SchemaComparator())
                .filter { it.afterVersion in oldVersion until newVersion }
                .forEach { it.block(driver) }
            return QueryResult.Unit
        }
    }
}
