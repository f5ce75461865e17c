/*
 * Carries one required, non-null storeId, serialized under its own property name.
 */
package com.solrivan.services.entities.cart.request

import kotlinx.serialization.Serializable

@Serializable
data class GetCartRequest(
    val storeId: String,
)
