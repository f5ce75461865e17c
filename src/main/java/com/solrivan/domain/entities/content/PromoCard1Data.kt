/*
 * Copies a ContentSection.PromoCard1 from the services model into a domain value through the
 * companion from function; the constructor defaults let an instance stand alone, with empty text,
 * a default Style and null colours and action.
 */
package com.solrivan.domain.entities.content

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style

data class PromoCard1Data(
    val id: String = "PromoCard1Id",
    val onPressAction: String? = null,
    val title: String = "",
    val body: String = "",
    val buttonText: String = "",
    val image: String = "",
    val style: Style = Style(),
    val name: String = "",
    val titleTextColor: String? = null,
    val bodyTextColor: String? = null,
    val buttonTextColor: String? = null,
) {
    companion object {
        /**
         * Passes all eleven properties through unchanged, so no constructor default applies when a
         * card is built this way.
         */
        fun from(card: ContentSection.PromoCard1) = PromoCard1Data(
            id = card.id,
            onPressAction = card.onPressAction,
            title = card.title,
            image = card.image,
            style = card.style,
            body = card.body,
            buttonText = card.buttonText,
            name = card.name,
            titleTextColor = card.titleTextColor,
            bodyTextColor = card.bodyTextColor,
            buttonTextColor = card.buttonTextColor
        )
    }
}
