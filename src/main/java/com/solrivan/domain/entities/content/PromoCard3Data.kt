/*
 * Maps a ContentSection.PromoCard3 into a domain value keeping only its id, title, background
 * image and style.
 */
package com.solrivan.domain.entities.content

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style

data class PromoCard3Data(
    val id: String = "PromoCard3Id",
    val title: String = "",
    val backgroundImage: String = "",
    val style: Style = Style(),
) {
    companion object {
        /**
         * Every field comes from the section; the defaults serve direct construction only.
         */
        fun from(card: ContentSection.PromoCard3) = PromoCard3Data(
            id = card.id,
            title = card.title,
            backgroundImage = card.backgroundImage,
            style = card.style,
        )
    }
}
