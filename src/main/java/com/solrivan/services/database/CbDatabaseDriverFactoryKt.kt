/*
 * Builds the app database from a factory. It first creates a driver, then one adapter set for each
 * table holding non-SQL column types. EnumColumnAdapter stores each enum constant's name as text,
 * so renaming a constant in OrderMode, CartMenuType, CookieEncoding, HostEnvironment or
 * LoyaltyNotificationEventType stops rows already stored from decoding. IntColumnAdapter converts
 * between Kotlin Int and SQLite's 64-bit integer. Each call asks the factory for a new driver.
 */
package com.solrivan.services.database

import app.cash.sqldelight.EnumColumnAdapter
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter

import com.solrivan.services.config.HostEnvironment
import com.solrivan.services.model.loyalty.event.LoyaltyNotificationEventType
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.store.shoppingcart.model.OrderMode

import io.ktor.http.CookieEncoding

fun createCbDatabase(factory: CbDatabaseDriverFactory): CbDatabase {
  val driver = factory.createDriver()
  val cartSummaryTableAdapter = CartSummaryTable.Adapter(
    orderModeAdapter = EnumColumnAdapter<OrderMode>(),
    cartMenuTypeAdapter = EnumColumnAdapter<CartMenuType>(),
  )
  val cookieTableAdapter = CookieTable.Adapter(
    encodingAdapter = EnumColumnAdapter<CookieEncoding>(),
    maxAgeAdapter = IntColumnAdapter,
  )
  val cbServicesConfigAdapter = CbServicesConfigTable.Adapter(
    environmentAdapter = EnumColumnAdapter<HostEnvironment>(),
  )
  val rewardSelectionTableAdapter = RewardSelectionTable.Adapter(
    selectedPegsAdapter = IntColumnAdapter,
  )
  return CbDatabase(
    driver = driver,
    CartSummaryTableAdapter = cartSummaryTableAdapter,
    CbServicesConfigTableAdapter = cbServicesConfigAdapter,
    CookieTableAdapter = cookieTableAdapter,
    LoyaltyNotificationTableAdapter = LoyaltyNotificationTable.Adapter(
      notificationTypeAdapter = EnumColumnAdapter<LoyaltyNotificationEventType>(),
    ),
    RewardSelectionTableAdapter = rewardSelectionTableAdapter,
  )
}
