/*
 * Extensions that count InStorePickup and Curbside as the pickup kinds of StoreService, checked
 * for one value or a set.
 */
package com.solrivan.domain.extension

import com.solrivan.services.model.location.StoreService

fun StoreService.isPickup() = when (this) {
    StoreService.InStorePickup,
    StoreService.Curbside -> true

    else -> false
}

fun Set<StoreService>.containsPickup() = contains(StoreService.InStorePickup) || contains(StoreService.Curbside)
