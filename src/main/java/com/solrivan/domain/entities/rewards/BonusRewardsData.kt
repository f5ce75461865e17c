/*
 * Turns a BonusRewardsListing content section into a domain model, mapping each tile through
 * BonusGameTileData.from and passing the style through unchanged.
 */
package com.solrivan.domain.entities.rewards

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style

data class BonusRewardsData(
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val bonusGames: List<BonusGameTileData> = emptyList(),
    val style: Style = Style()
) {
    companion object {
        /**
         * A null header or headLine becomes an empty string, and the tiles keep their source
         * order.
         */
        fun from(section: ContentSection.BonusRewardsListing) =
            BonusRewardsData(
                id = section.id,
                title = section.header ?: "",
                subtitle = section.headLine ?: "",
                bonusGames = section.bonusGameTileItems.map(
                    BonusGameTileData::from),
                style = section.style
            )
    }
}
