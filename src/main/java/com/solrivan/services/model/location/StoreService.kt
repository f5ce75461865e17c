/*
 * Lists the kinds of service a store can offer, serialized by constant name.
 */
package com.solrivan.services.model.location

import kotlinx.serialization.Serializable

@Serializable
enum class StoreService {
    InStorePickup,
    Curbside,
    Delivery,
    DineIn,
    Catering,
}
