/*
 * Copies a PromoCard1 content section's title, body, button text and image into a domain object
 * through the companion factory.
 */
package com.solrivan.domain.entities.rewards

import com.solrivan.services.model.content.ContentSection

data class PegLoyaltyInfoContent(
    val title: String = "",
    val body: String = "",
    val buttonText: String = "",
    val image: String = ""
) {
    companion object {
        /**
         * Takes only the PromoCard1 type, so a general ContentSection has to be narrowed before
         * calling.
         */
        fun from(section: ContentSection.PromoCard1): PegLoyaltyInfoContent {
            return PegLoyaltyInfoContent(
                title = section.title,
                body = section.body,
                buttonText = section.buttonText,
                image = section.image
            )
        }
    }
}
