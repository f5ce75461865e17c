/*
 * Groups two selection sets, amenities and store services; each defaults to empty when omitted.
 */
package com.solrivan.domain.entities.location

import com.solrivan.services.model.location.Amenity
import com.solrivan.services.model.location.StoreService

data class LocationFilter(
    val amenityFilter: Set<Amenity> = emptySet(),
    val storeServicesFilter: Set<StoreService> = emptySet()
)
