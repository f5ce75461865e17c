/*
 * Domain copy of a content LevelItem: reward strings plus peg reward cards, built through the
 * companion factory.
 */
package com.solrivan.domain.entities.rewards

import com.solrivan.services.model.content.LevelItem

data class LevelItemsData(
    val id: String = "",
    val loyaltyCurrency: String = "",
    val rewardAmount: String = "",
    val pegRewardsCards: List<PegRewardData> = listOf()
) {
    companion object {
        fun from(item: LevelItem): LevelItemsData {
            return LevelItemsData(
                id = item.id,
                loyaltyCurrency = item.loyaltyCurrency,
                rewardAmount = item.rewardAmount,
                pegRewardsCards = item.pegRewards.map { PegRewardData.from(it) }
            )
        }
    }
}
