/*
 * Maps each order mode to its display string resource and to its matching store service, and back.
 */
package com.solrivan.domain.util

import androidx.annotation.StringRes
import com.solrivan.services.model.location.StoreService
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.strings.R

@get:StringRes
val OrderMode.nameRes
    get() = when (this) {
        OrderMode.PICKUP -> R.string.order_mode_instore
        OrderMode.CURBSIDE -> R.string.order_mode_curbside
        OrderMode.DELIVERY -> R.string.order_mode_delivery
    }

fun OrderMode.toStoreService() =
    when (this) {
        OrderMode.PICKUP -> StoreService.InStorePickup
        OrderMode.CURBSIDE -> StoreService.Curbside
        OrderMode.DELIVERY -> StoreService.Delivery
    }

/**
 * Searches the modes through toStoreService, so the reverse always agrees with it, and returns
 * null when no mode maps to this service.
 */
fun StoreService.toOrderMode() =
    OrderMode.values().find { it.toStoreService() == this }
