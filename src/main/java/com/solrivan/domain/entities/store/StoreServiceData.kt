/*
 * Builds display data for a store service from a TitleText. The text's id picks a StoreService,
 * which then picks a filled and an outline drawable. from returns null as soon as any lookup
 * fails, and each built value carries a fixed rank for sorting.
 */
package com.solrivan.domain.entities.store

import com.solrivan.drawables.R
import com.solrivan.services.model.content.TitleText
import com.solrivan.services.model.location.StoreService

data class StoreServiceData(
    val service: StoreService,
    val title: String,
    val body: String,
    val imageRes: Int,
    val outlineImageRes: Int,
) {
    /**
     * Fixed rank, from 0 for InStorePickup to 4 for DineIn, so an ascending sort puts Curbside (1)
     * before Delivery (2); being a body property, equals and hashCode ignore it.
     */
    val sortOrder: Int = when (service) {
        StoreService.InStorePickup -> 0
        StoreService.Curbside -> 1
        StoreService.Delivery -> 2
        StoreService.Catering -> 3
        StoreService.DineIn -> 4
    }

    companion object {
        /**
         * Exact string match on the id; any other id gives null, and no id maps to DineIn.
         */
        private fun getServiceFromId(id: String): StoreService? {
            return when (id) {
                "26c3b7cb-d62a-4fad-9996-bc94bd3d66ee" -> StoreService.Curbside
                "d34d5645-d52d-4083-ae2a-0c21c475bb8b" -> StoreService.Delivery
                "aa890772-3f79-4598-9c3b-7c69bb47f7d9" -> StoreService.InStorePickup
                "0bc57d45-c9a7-4ec5-b319-f81e07b2c0e7" -> StoreService.Catering
                else -> null
            }
        }

        /**
         * DineIn has no drawable, so from returns null for it.
         */
        private fun getImageResFromService(service: StoreService): Int? {
            return when (service) {
                StoreService.Curbside -> R.drawable.ic_curbside
                StoreService.Delivery -> R.drawable.ic_delivery
                StoreService.InStorePickup -> R.drawable.ic_in_store_pickup
                StoreService.Catering -> R.drawable.ic_catering
                StoreService.DineIn -> null
            }
        }

        /**
         * Follows the same null rule for DineIn as the filled icon lookup.
         */
        private fun getOutlineImageResFromService(service: StoreService): Int? {
            return when (service) {
                StoreService.Curbside -> R.drawable.ic_curbside_outline
                StoreService.Delivery -> R.drawable.ic_delivery_outline
                StoreService.InStorePickup -> R.drawable.ic_pickup_outline
                StoreService.Catering -> R.drawable.ic_catering_outline
                StoreService.DineIn -> null
            }
        }

        /**
         * Lookups run id, then image, then outline, and the first null ends the call, so an
         * unknown id returns null before any drawable is looked up.
         */
        internal fun from(text: TitleText): StoreServiceData? {
            val service = getServiceFromId(text.id) ?: return null
            val imageRes = getImageResFromService(service) ?: return null
            val outlineImageRes = getOutlineImageResFromService(service) ?: return null
            return StoreServiceData(
                service = service,
                title = text.title,
                body = text.body,
                imageRes = imageRes,
                outlineImageRes = outlineImageRes,
            )
        }
    }
}
