/*
 * Converts a response Card into a home menu category, defaulting missing text fields to empty
 * strings and handing styling to Style.
 */
package com.solrivan.services.model.content

import com.solrivan.services.entities.sitecore.response.Card

data class HomeMenuCategory(
    val id: String,
    val onPressAction: String?,
    val title: String,
    val image: String,
    val productChainId: String,
    val style: Style
) {
    companion object {
        fun from(card: Card): HomeMenuCategory {
            val id = card.id
            // onPressAction alone stays nullable, so a card without one passes null through
            // instead of an empty string.
            val onPressAction = card.fields?.onPressAction?.value
            val title = card.fields?.title?.value ?: ""
            val image = card.fields?.image?.value?.src ?: ""
            val productChainId = card.fields?.productChainId?.value ?: ""
            // Style.from receives the whole fields object, which may itself be null.
            val style = Style.from(card.fields)
            return HomeMenuCategory(
                id,
                onPressAction,
                title,
                image,
                productChainId,
                style
            )
        }
    }
}
