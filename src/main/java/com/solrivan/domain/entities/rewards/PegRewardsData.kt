/*
 * Builds the peg rewards section model from a PegRewardsListing. The header becomes the title and
 * headLine becomes the subtitle, with nulls turned into empty strings.
 */
package com.solrivan.domain.entities.rewards

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style

data class PegRewardsData(
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val levelItems: List<LevelItemsData> = listOf(),
    val style: Style = Style()
) {
    companion object {
        fun from(section: ContentSection.PegRewardsListing): PegRewardsData {
            return PegRewardsData(
                id = section.id,
                title = section.header ?: "",
                subtitle = section.headLine ?: "",
                levelItems = section.levelItems.map { LevelItemsData.from(it) },
                style = section.style
            )
        }
    }
}
