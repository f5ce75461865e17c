/*
 * Keeps only the entries whose service or amenity appears in the location's lists. A null location
 * or a null list removes everything.
 */
package com.solrivan.domain.entities.store

import com.solrivan.services.model.location.Location

fun List<StoreServiceData>.filterServices(store: Location?): List<StoreServiceData> {
    return filter { store?.storeServices?.contains(it.service) == true }
}

fun List<StoreAmenityData>.filterAmenities(store: Location?): List<StoreAmenityData> {
    return filter { store?.amenities?.contains(it.amenity) == true }
}
