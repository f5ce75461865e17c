/*
 * Maps a ContentSection.PromoCard2 into a domain holder of its id, action, body, button text,
 * background image and style.
 */
package com.solrivan.domain.entities.content

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style

class PromoCard2Data(
    val id: String = "PromoCard2Id",
    val onPressAction: String? = null,
    val body: String = "",
    val buttonText: String = "",
    val backgroundImage: String = "",
    val style: Style = Style(),
) {
    companion object {
        /**
         * Copies all six properties, so the constructor defaults apply only when the class is
         * built directly.
         */
        fun from(card: ContentSection.PromoCard2) = PromoCard2Data(
            id = card.id,
            onPressAction = card.onPressAction,
            body = card.body,
            buttonText = card.buttonText,
            backgroundImage = card.backgroundImage,
            style = card.style,
        )
    }
}
