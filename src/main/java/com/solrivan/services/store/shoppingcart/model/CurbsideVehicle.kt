/*
 * Vehicle details for curbside pickup; all three strings are required when deserialized.
 */
package com.solrivan.services.store.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
data class CurbsideVehicle(val color: String, val make: String, val model: String)
