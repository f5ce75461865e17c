/*
 * Converts a location entity into the serializable Location model. Location.from builds each
 * nested part through that part's own from factory or through the extension functions below, which
 * turn entity boolean flags into sets and types. Only the store hours mapping also receives the
 * zip-code time zone database.
 */
package com.solrivan.services.model.location

import com.solrivan.services.database.ZipCodeTimeZoneDb
import kotlinx.serialization.Serializable
import com.solrivan.services.entities.Location as LocationEntity

/**
 * Outside this module the internal constructor is not callable, so from in the companion is the
 * way to build one from an entity.
 */
@Serializable
public data class Location internal constructor(
    val milesFromSource: Double?,
    val averageWaitTime: String,
    val hasWaitList: Boolean,
    val latitude: Float,
    val longitude: Float,
    val detail: LocationDetail,
    val contact: LocationContact,
    val amenities: Set<Amenity>,
    val storeServices: Set<StoreService>,
    val storeHours: StoreHours,
    val storeType: StoreType,
    val catering: Catering,
    val menuId: String,
    val cateringMenuId: String,
    val onlineOrdering: Boolean
) {
    internal companion object {
        /**
         * Most fields are copied directly; latitude and longitude are narrowed to Float.
         */
        internal fun from(
            location: com.solrivan.services.entities.Location,
            zoneDb: ZipCodeTimeZoneDb,
        ) = Location(
            milesFromSource = location.MilesFromSource,
            averageWaitTime = location.AvgWaitTime,
            hasWaitList = location.Waitlist,
            latitude = location.Latitude.toFloat(),
            longitude = location.Longitude.toFloat(),
            detail = LocationDetail.from(location),
            contact = LocationContact.from(location),
            amenities = location.amenities(),
            storeServices = location.storeServices(),
            storeHours = StoreHours.from(location, zoneDb),
            storeType = location.storeType(),
            catering = location.catering(),
            menuId = location.OloUniqueName,
            cateringMenuId = location.OloCateringUniqueName,
            onlineOrdering = location.OnlineOrdering,
        )
    }
}

/**
 * Each true flag adds one service, so a store with every flag false gets an empty set.
 */
fun LocationEntity.storeServices(): Set<StoreService> = buildSet {
    if (PickUp) add(StoreService.InStorePickup)
    if (Curbside) add(StoreService.Curbside)
    // Delivery comes from CateringDelivery, independent of the catering flag below, so either
    // service can appear alone.
    if (CateringDelivery) add(StoreService.Delivery)
    if (DineIn) add(StoreService.DineIn)
    if (Catering) add(StoreService.Catering)
}

/**
 * Arguments are passed by position, so their order must match the Catering constructor's parameter
 * order.
 */
fun LocationEntity.catering() = Catering(
    CateringDelivery,
    CateringDeliveryAvailable,
    CateringDeliveryLaunchDate,
    CateringMenu
)

/**
 * With Park and PayInApp true and FrontPorchDining false, the result is {BUS_PARKING, MOBILE_PAY}.
 */
fun LocationEntity.amenities() = buildSet {
    if (Park) add(Amenity.BUS_PARKING)
    if (PayInApp) add(Amenity.MOBILE_PAY)
    if (FrontPorchDining) add(Amenity.FRONT_PORCH)
}

/**
 * DiscoverableGhostKitchen is kept only for ghost kitchens; regular stores discard it.
 */
fun LocationEntity.storeType(): StoreType = when {
    GhostKitchen -> StoreType.GhostKitchen(DiscoverableGhostKitchen)
    else -> StoreType.Regular
}
