/*
 * Converts a Card response entity into a carousel item by copying its id and unwrapping each
 * nested field value.
 */
package com.solrivan.services.model.content

import com.solrivan.services.entities.sitecore.response.Card

data class PromoCarousel1Item(
    val id: String,
    val onPressAction: String?,
    val title: String,
    val body: String,
    val productChainId: String,
    val image: String
) {
    companion object {
        /**
         * Only onPressAction can stay null; every other absent field, image included, becomes an
         * empty string.
         */
        fun from(card: Card): PromoCarousel1Item = PromoCarousel1Item(
            id = card.id,
            onPressAction = card.fields?.onPressAction?.value,
            title = card.fields?.title?.value ?: "",
            body = card.fields?.body?.value ?: "",
            productChainId = card.fields?.productChainId?.value ?: "",
            image = card.fields?.image?.value?.src ?: ""
        )
    }
}
