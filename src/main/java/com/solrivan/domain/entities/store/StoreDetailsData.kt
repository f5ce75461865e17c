/*
 * Builds store details from content sections. The first default header image gives the image URL.
 * Every text-collection card is flattened into one list, and each card is offered to both the
 * service parser and the amenity parser. filter then narrows both lists to what a given location
 * offers.
 */
package com.solrivan.domain.entities.store

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.location.Location

data class StoreDetailsData(
    val imageUrl: String? = null,
    val services: List<StoreServiceData> = emptyList(),
    val amenities: List<StoreAmenityData> = emptyList()
) {
    /**
     * A null store leaves both lists empty, and imageUrl is kept as is.
     */
    fun filter(store: Location?): StoreDetailsData {
        return copy(
            services = services.filterServices(store),
            amenities = amenities.filterAmenities(store)
        )
    }

    companion object {
        fun from(sections: List<ContentSection>): StoreDetailsData {
            val image = sections.firstOrNull { it is ContentSection.DefaultHeaderImage }
                ?.let { it as? ContentSection.DefaultHeaderImage }
                ?.image
            // One card could produce both a service and an amenity, because both parsers see every
            // card.
            val cards = sections.filterIsInstance<ContentSection.TextCollection>()
                .flatMap { it.titleTextCollection }
            return StoreDetailsData(
                imageUrl = image,
                services = cards.mapNotNull { StoreServiceData.from(it) }
                    .sortedBy { it.sortOrder },
                amenities = cards.mapNotNull { StoreAmenityData.from(it) }
            )
        }
    }
}
