/*
 * Maps a Card response entity to an FAQ entry holding its id, title and body.
 */
package com.solrivan.services.model.content

import com.solrivan.services.entities.sitecore.response.Card

data class RewardsFAQItem(
    val id: String,
    val title: String,
    val body: String
) {

    companion object {
        /**
         * Absent title or body fields become empty strings.
         */
        fun from(card: Card) = RewardsFAQItem(
            id = card.id,
            title = card.fields?.title?.value ?: "",
            body = card.fields?.body?.value ?: ""
        )
    }
}
