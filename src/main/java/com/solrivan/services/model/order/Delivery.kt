/*
 * Holds a serializable delivery view built from a DeliveryDto. The companion copies most fields
 * unchanged, converts the address with DeliveryAddress.from, and passes both time values through
 * cbToIsoDateTime.
 */
package com.solrivan.services.model.order

import com.solrivan.services.entities.order.DeliveryDto
import com.solrivan.services.extensions.cbToIsoDateTime
import kotlinx.serialization.Serializable

@Serializable
data class Delivery(
  val address: DeliveryAddress,
  val mode: String?,
  val timeMode: String?,
  val timeWantedIso: String?,
  val earliestReadyTimeIso: String?,
  val leadTimeEstimateMinutes: Int,
  val deliveryCharge: Double,
) {
  companion object {
    /**
     * Being internal, only this module can build a Delivery from a DTO. Mode and timeMode keep
     * their nullability as received.
     */
    internal fun from(dto: DeliveryDto): Delivery =
      Delivery(
        address = DeliveryAddress.from(dto.address),
        mode = dto.mode,
        timeMode = dto.timeMode,
        timeWantedIso = dto.timeWanted.cbToIsoDateTime(),
        earliestReadyTimeIso = dto.earliestReadyTime.cbToIsoDateTime(),
        leadTimeEstimateMinutes = dto.leadTimeEstimateMinutes,
        deliveryCharge = dto.deliveryCharge,
      )
  }
}
