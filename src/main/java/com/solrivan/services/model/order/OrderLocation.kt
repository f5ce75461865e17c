package com.solrivan.services.model.order

import com.solrivan.services.entities.order.OloStoreComponentDto
import kotlinx.serialization.Serializable

/**
 * The location of the store.
 *
 * @param storeId The unique identifier of the store.
 * @param state The state of the store.
 * @param storeAddress The address of the store.
 * @param storeCity The city of the store.
 * @param storeName The name of the store.
 * @param storeNumber The number of the store.
 * @param storePhone The phone number of the store.
 * @param vendorId The vendor ID of the store.
 * @param zipCode The zip code of the store.
 * */
@Serializable
data class OrderLocation(
        val storeId: String? = null,
        val state: String?,
        val storeAddress: String?,
        val storeCity: String?,
        val storeName: String?,
        val storeNumber: String?,
        val storePhone: String?,
        val vendorId: String?,
        val zipCode: String?,
) {
    companion object {
        /**
         * Copies a store component DTO field by field. Only the DTO's id is renamed, to storeId;
         * every other field keeps its name.
         */
        internal fun from(dto: OloStoreComponentDto): OrderLocation {
            // storeId is passed explicitly here, so its null default only matters when decoding.
            // There, under default serializer settings, the other fields have no default, so their
            // keys must be present.
            return OrderLocation(
                    storeId = dto.id,
                    state = dto.state,
                    storeAddress = dto.storeAddress,
                    storeCity = dto.storeCity,
                    storeName = dto.storeName,
                    storeNumber = dto.storeNumber,
                    storePhone = dto.storePhone,
                    vendorId = dto.vendorId,
                    zipCode = dto.zipCode,
            )
        }
    }
}
