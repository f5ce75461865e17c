/*
 * Turns a content title/text card into a store amenity by matching the card id against fixed ids,
 * keeping the card's title and body text.
 */
package com.solrivan.domain.entities.store

import com.solrivan.services.model.content.TitleText
import com.solrivan.services.model.location.Amenity

data class StoreAmenityData(
    val amenity: Amenity,
    val title: String,
    val body: String
) {
    companion object {
        internal fun from(text: TitleText): StoreAmenityData? {
            // The early return inside the argument list makes the whole call return null for an
            // unknown id, before any object is built.
            return StoreAmenityData(
                amenity = getAmenityFromId(text.id) ?: return null,
                title = text.title,
                body = text.body
            )
        }

        /**
         * Matching is exact string equality, and two different ids both map to BUS_PARKING.
         */
        private fun getAmenityFromId(id: String): Amenity? = when (id) {
            "b2b9ff87-b6c3-44af-b083-bdfd72c84967" -> Amenity.MOBILE_PAY
            "6ff49357-e2da-4d0c-986b-de8b4e23ba25" -> Amenity.BUS_PARKING
            "096f7e32-937f-49fb-b598-7a0aa332d371" -> Amenity.BUS_PARKING
            else -> null
        }
    }
}
