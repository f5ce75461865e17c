/*
 * Gathers the peg and bonus reward sections from a mixed content section list into one model.
 */
package com.solrivan.domain.entities.rewards

import com.solrivan.services.model.content.ContentSection

data class RewardDetailContent(
    val pegRewardsData: PegRewardsData = PegRewardsData(),
    val bonusRewardsData: BonusRewardsData = BonusRewardsData()
) {

    companion object {
        fun from(sections: List<ContentSection>): RewardDetailContent {
            // Only the first BonusRewardsListing counts and later ones are ignored; with none, an
            // empty default is used, so the result always holds both parts.
            val bonusRewardsData = (sections.firstOrNull { it is ContentSection.BonusRewardsListing } as? ContentSection.BonusRewardsListing)
                ?.let { BonusRewardsData.from(it) } ?: BonusRewardsData()

            // The same first-match-or-default rule applies to PegRewardsListing.
            val pegRewardsData = (sections.firstOrNull { it is ContentSection.PegRewardsListing } as? ContentSection.PegRewardsListing)
                ?.let { PegRewardsData.from(it) } ?: PegRewardsData()

            // The arguments are positional and match the declared order, peg data first.
            return RewardDetailContent(pegRewardsData, bonusRewardsData)
        }
    }
}
