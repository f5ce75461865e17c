/*
 * Defines a serializable delivery address model whose six fields are all nullable strings, built
 * from its DTO through a companion factory.
 */
package com.solrivan.services.model.order

import com.solrivan.services.entities.order.DeliveryAddressDto
import kotlinx.serialization.Serializable

@Serializable
/**
* data class DeliveryAddress holds information about
* an addres where an order can be delivered to
**/
data class DeliveryAddress(
    val streetAddress: String?,
    val building: String?,
    val specialInstructions: String?,
    val city: String?,
    val zipCode: String?,
    val phoneNumber: String?
){
    companion object {
        /**
         * Copies each DTO field one to one, so a null in the DTO stays null here; the DTO's
         * zipcode property feeds zipCode.
         */
        internal fun from(dto: DeliveryAddressDto) = DeliveryAddress(
            streetAddress = dto.streetAddress,
            building = dto.building,
            specialInstructions = dto.specialInstructions,
            city = dto.city,
            zipCode = dto.zipcode,
            phoneNumber = dto.phoneNumber,
        )
    }
}
