/*
 * Holds one delivery's address, mode, timing and charge for kotlinx.serialization, with each
 * property mapped to a capitalised key.
 */
package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Time values stay raw strings; only lead time, in minutes, and charge are non-null numbers.
 */
@Serializable
data class DeliveryDto(
    @SerialName("Address") val address: DeliveryAddressDto,
    @SerialName("Mode") val mode: String?,
    @SerialName("TimeMode") val timeMode: String?,
    @SerialName("TimeWanted") val timeWanted: String?,
    @SerialName("EarliestReadyTime") val earliestReadyTime: String?,
    @SerialName("LeadTimeEstimateMinutes") val leadTimeEstimateMinutes: Int,
    @SerialName("DeliveryCharge") val deliveryCharge: Double
)
