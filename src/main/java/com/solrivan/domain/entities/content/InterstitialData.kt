/*
 * Mirrors one Interstitial content section as an immutable data class in the domain package. The
 * companion from copies each field of the card across by name, with no transformation, validation
 * or fallback logic.
 */
package com.solrivan.domain.entities.content

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style

/**
 * The defaults apply only when the class is constructed directly. from passes all fifteen fields,
 * so the card's values replace them, nulls included.
 */
data class InterstitialData(
    val id: String = "PromoCard1Id",
    val onPressAction: String? = null,
    val title: String = "",
    val body: String = "",
    val buttonText: String = "",
    val image: String = "",
    val style: Style = Style(),
    val titleTextColor: String? = null,
    val bodyTextColor: String? = null,
    val buttonTextColor: String? = null,
    val secondaryButtonText: String? = null,
    val secondaryButtonTextColor: String? = null,
    val buttonBackgroundColor: String? = null,
    val secondaryButtonBackgroundColor: String? = null,
    val externalURL: String? = null
){
    companion object{
        /**
         * The nullable text colour, background colour, secondary-button and externalURL fields
         * pass through unchanged. A null on the card stays null here.
         */
        fun from(card: ContentSection.Interstitial): InterstitialData {
            return InterstitialData(
                id = card.id,
                onPressAction = card.onPressAction,
                title = card.title,
                body = card.body,
                buttonText = card.buttonText,
                image = card.image,
                style = card.style,
                titleTextColor = card.titleTextColor,
                bodyTextColor = card.bodyTextColor,
                buttonTextColor = card.buttonTextColor,
                secondaryButtonText = card.secondaryButtonText,
                secondaryButtonTextColor = card.secondaryButtonTextColor,
                buttonBackgroundColor = card.buttonBackgroundColor,
                secondaryButtonBackgroundColor = card.secondaryButtonBackgroundColor,
                externalURL = card.externalURL
            )
        }
    }
}
