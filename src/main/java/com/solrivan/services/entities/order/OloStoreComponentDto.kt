/*
 * Describes one store as a serializable record, mapping each property to a capitalized JSON key.
 */
package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only comments, id and name default to null and may be left out; the other nine keys must be
 * present when decoding under default settings, though their values may be null.
 */
@Serializable
data class OloStoreComponentDto(
    @SerialName("Comments") val comments: String? = null,
    @SerialName("Id") val id: String? = null,
    @SerialName("Name") val name: String? = null,
    @SerialName("State") val state: String?,
    @SerialName("StoreAddress") val storeAddress: String?,
    @SerialName("StoreCity") val storeCity: String?,
    @SerialName("StoreName") val storeName: String?,
    @SerialName("StoreNumber") val storeNumber: String?,
    @SerialName("StorePhone") val storePhone: String?,
    @SerialName("StoreTimeZone") val storeTimeZone: String?,
    @SerialName("VendorId") val vendorId: String?,
    @SerialName("ZipCode") val zipCode: String?
)
