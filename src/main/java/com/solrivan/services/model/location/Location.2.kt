package com.solrivan.services.model.location

import com.solrivan.services.entities.Location

fun Location.storeServices(): Set<StoreService> = buildSet {
    if (pickUp) add(StoreService.InStorePickup)
    if (curbside) add(StoreService.Curbside)
    // Delivery comes from cateringDelivery, independent of the catering flag below, so either
    // service can appear alone.
    if (cateringDelivery) add(StoreService.Delivery)
    if (dineIn) add(StoreService.DineIn)
    if (catering) add(StoreService.Catering)
}

fun Location.catering() = Catering(
    cateringDelivery,
    cateringDeliveryAvailable,
    cateringDeliveryLaunchDate,
    cateringMenu
)

fun Location.amenities() = buildSet {
    if (park) add(Amenity.BUS_PARKING)
    if (payInApp) add(Amenity.MOBILE_PAY)
    if (frontPorchDining) add(Amenity.FRONT_PORCH)
}

/**
 * discoverableGhostKitchen is kept only for ghost kitchens; regular stores discard it.
 */
fun Location.storeType(): StoreType = when {
    ghostKitchen -> StoreType.GhostKitchen(discoverableGhostKitchen)
    else -> StoreType.Regular
}
