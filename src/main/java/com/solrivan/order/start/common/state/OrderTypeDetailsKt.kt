/*
 * Picks the StoreServiceData that applies to an order type from a store's service list. The order
 * mode is mapped to a StoreService and compared with each entry's service. The OrderType overload
 * adds the catering rules, and the other overloads reduce to the StoreService lookup.
 */
@file:JvmName("OrderTypeDetailsKt")

package com.solrivan.order.start.common.state

import com.solrivan.domain.entities.store.StoreServiceData
import com.solrivan.domain.util.toStoreService
import com.solrivan.order.start.common.model.OrderType
import com.solrivan.services.model.location.StoreService
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.model.OrderMode

/** Get the service data by mapping the [OrderMode] to the [StoreService]. */
fun List<StoreServiceData>.getServiceData(details: OrderTypeDetails?): StoreServiceData? {
    // A missing details object or order mode passes null on to the lookup.
    return getServiceData(details?.orderType?.orderMode?.toStoreService())
}

fun List<StoreServiceData>.getServiceData(orderType: OrderType): StoreServiceData? {
    val service = orderType.orderMode?.toStoreService()
    return when (orderType.catalog) {
        ProductCatalog.EAT_CATALOG -> getServiceData(service)
        // Catering with no mode falls back to the store's Catering entry. With a mode, that mode's
        // entry counts only if Catering is also listed; otherwise the result is null.
        ProductCatalog.CATER_CATALOG -> if (service == null) {
            getServiceData(StoreService.Catering)
        } else {
            if (hasService(StoreService.Catering)) getServiceData(service) else null
        }
    }
}

fun List<StoreServiceData>.getServiceData(storeService: StoreService?): StoreServiceData? {
    // The first match wins, and an empty list gives null.
    return firstOrNull { it.service == storeService }
}

fun List<StoreServiceData>.hasService(service: StoreService): Boolean {
    return map { it.service }.contains(service)
}
