/*
 * Sealed store kind: Regular carries no data, and only GhostKitchen carries a discoverable flag.
 */
package com.solrivan.services.model.location

import kotlinx.serialization.Serializable

@Serializable
sealed class StoreType {
    @Serializable
    object Regular : StoreType()
    @Serializable
    class GhostKitchen(val discoverable: Boolean) : StoreType()
}
