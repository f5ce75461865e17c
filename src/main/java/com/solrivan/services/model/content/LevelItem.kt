/*
 * Builds a level model from a response level item, turning each nested peg reward card into a
 * content model through PegRewardCard.from.
 */
package com.solrivan.services.model.content

data class LevelItem(
    val id: String,
    val loyaltyCurrency: String,
    val rewardAmount: String,
    val pegRewards: List<PegRewardCard>
) {
    companion object {
        internal fun from(levelItem: com.solrivan.services.entities.sitecore.response.LevelItem): LevelItem {
            val id = levelItem.id
            val loyaltyCurrency = levelItem.fields?.loyaltyCurrency?.value ?: ""
            val rewardAmount = levelItem.fields?.rewardAmount?.value ?: ""
            // A null fields object or card list gives an empty list, and map keeps the cards in
            // their original order.
            val pegRewards: List<PegRewardCard> =
                levelItem.fields?.pegRewardCard?.map { PegRewardCard.from(it) } ?: emptyList()
            return LevelItem(id, loyaltyCurrency, rewardAmount, pegRewards)
        }
    }
}
