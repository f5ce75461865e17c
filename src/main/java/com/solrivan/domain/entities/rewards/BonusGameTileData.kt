/*
 * Copies a BonusGameTile content item into a domain tile with empty-string defaults, and
 * BonusRewardsData builds its tile list through from.
 */
package com.solrivan.domain.entities.rewards

import com.solrivan.services.model.content.BonusGameTile

data class BonusGameTileData(
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val body: String = "",
    val buttonText: String = "",
    val image: String = ""
) {
    companion object {
        /**
         * Fields are renamed here: header becomes title, headLine becomes subtitle, and copyText
         * becomes body.
         */
        fun from(item: BonusGameTile) =
            BonusGameTileData(
                id = item.id,
                title = item.header,
                subtitle = item.headLine,
                body = item.copyText,
                buttonText = item.button,
                image = item.image
            )
    }
}
