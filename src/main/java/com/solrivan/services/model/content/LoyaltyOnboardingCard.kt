/*
 * Maps a response Card to an onboarding card whose title, body and image stay nullable, unlike the
 * models above, which default them to empty strings.
 */
package com.solrivan.services.model.content

import com.solrivan.services.entities.sitecore.response.Card

data class LoyaltyOnboardingCard(
    val id: String,
    val title: String?,
    val body: String?,
    val image: String?
) {
    companion object {
        internal fun from(card: Card): LoyaltyOnboardingCard {
            val id = card.id
            // Only the image's src string is kept.
            val image = card.fields?.image?.value?.src
            val title = card.fields?.title?.value
            val body = card.fields?.body?.value
            return LoyaltyOnboardingCard(id, title, body, image)
        }
    }
}
