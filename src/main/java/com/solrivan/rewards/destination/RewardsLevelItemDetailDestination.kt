/*
 * Level item detail route, made of a template with an item id placeholder and a builder that fills
 * it in.
 */
package com.solrivan.rewards.destination

import com.solrivan.domain.entities.rewards.PegRewardData
import com.solrivan.navigation.Destination

object RewardsLevelItemDetailDestination : Destination {

    override fun route(): String = "$REWARDS_LEVEL_ITEM_ROUTE?$ARG_ITEM_ID={$ARG_ITEM_ID}"

    /**
     * Only rewardData.id is used; with id 7 the result is rewardsLevelItemDetail?levelItemId=7.
     */
    fun createRewardsLevelItemRoute(rewardData: PegRewardData): String {
        return "$REWARDS_LEVEL_ITEM_ROUTE?$ARG_ITEM_ID=${rewardData.id}"
    }

}
