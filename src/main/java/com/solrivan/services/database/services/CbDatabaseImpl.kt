package com.solrivan.services.database.services

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.solrivan.services.database.CartSummaryTable
import com.solrivan.services.database.CbDatabase
import com.solrivan.services.database.CbServicesConfigTable
import com.solrivan.services.database.CookieTable
import com.solrivan.services.database.LoyaltyNotificationTable
import com.solrivan.services.database.RewardSelectionTable
import kotlin.Unit
import kotlin.reflect.KClass

/**
 * Lets callers reach the schema through CbDatabase::class.getSchema() without naming
 * CbDatabaseImpl.
 */
fun KClass<CbDatabase>.getSchema(): SqlSchema<QueryResult.Value<Unit>> {
    return CbDatabaseImpl.Schema
}

fun KClass<CbDatabase>.newInstance(
    driver: SqlDriver,
    cartSummaryTableAdapter: CartSummaryTable.Adapter,
    cbServicesConfigTableAdapter: CbServicesConfigTable.Adapter,
    cookieTableAdapter: CookieTable.Adapter,
    loyaltyNotificationTableAdapter: LoyaltyNotificationTable.Adapter,
    rewardSelectionTableAdapter: RewardSelectionTable.Adapter
): CbDatabase {
    // Arguments are positional, so the adapter order must match the CbDatabaseImpl constructor
    // exactly.
    return CbDatabaseImpl(
        driver,
        cartSummaryTableAdapter,
        cbServicesConfigTableAdapter,
        cookieTableAdapter,
        loyaltyNotificationTableAdapter,
        rewardSelectionTableAdapter
    )
}
