/*
 * Holds a sweepstakes card for the domain layer and builds it from the API's
 * ContentSection.SweepstakesCard by copying fields one to one. The defaults let a card be made
 * with no arguments, giving empty text and null colors and link.
 */
package com.solrivan.domain.entities.content

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style

/**
 * Domain layer representation of sweepstakes card data.
 */
data class SweepstakesCardData(
    val id: String = "SweepstakesCardId",
    val onPressAction: String? = null,
    val hideOnLoggedIn: Boolean = false,
    val title: String = "",
    val body: String = "",
    val buttonText: String = "",
    val image: String = "",
    val style: Style = Style(),
    val name: String = "",
    val titleTextColor: String? = null,
    val bodyTextColor: String? = null,
    val buttonTextColor: String? = null,
    val externalURL: String? = null
) {
    companion object {
        /**
         * Creates domain entity from API content model
         */
        fun from(card: ContentSection.SweepstakesCard): SweepstakesCardData {
            // Copies twelve fields as they are; from never sets hideOnLoggedIn, so every card it
            // makes has false.
            return SweepstakesCardData(
                id = card.id,
                onPressAction = card.onPressAction,
                title = card.title,
                body = card.body,
                buttonText = card.buttonText,
                image = card.image,
                style = card.style,
                name = card.name,
                titleTextColor = card.titleTextColor,
                bodyTextColor = card.bodyTextColor,
                buttonTextColor = card.buttonTextColor,
                externalURL = card.externalURL
            )
        }
    }
}
