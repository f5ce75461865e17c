package com.solrivan.services.model.location

import com.solrivan.services.entities.Location

fun Location.storeServices(): Set<StoreService> = buildSet {
    if (PickUp) add(StoreService.InStorePickup)
    if (Curbside) add(StoreService.Curbside)
    // Delivery comes from CateringDelivery, independent of the catering flag below, so either
    // service can appear alone.
    if (CateringDelivery) add(StoreService.Delivery)
    if (DineIn) add(StoreService.DineIn)
    if (Catering) add(StoreService.Catering)
}

fun Location.catering() = Catering(
    CateringDelivery,
    CateringDeliveryAvailable,
    CateringDeliveryLaunchDate,
    CateringMenu
)

fun Location.amenities() = buildSet {
    if (Park) add(Amenity.BUS_PARKING)
    if (PayInApp) add(Amenity.MOBILE_PAY)
    if (FrontPorchDining) add(Amenity.FRONT_PORCH)
}

/**
 * DiscoverableGhostKitchen is kept only for ghost kitchens; regular stores discard it.
 */
fun Location.storeType(): StoreType = when {
    GhostKitchen -> StoreType.GhostKitchen(DiscoverableGhostKitchen)
    else -> StoreType.Regular
}
