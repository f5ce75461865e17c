/*
 * Turns a content-service peg reward card into a display model whose text fields are never null.
 * The companion's from copies id as is and replaces each null text field with an empty string.
 */
package com.solrivan.domain.entities.rewards

import com.solrivan.services.model.content.PegRewardCard

/**
 * Every property defaults to an empty string, so a no-argument instance is an empty placeholder.
 */
data class PegRewardData(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val image: String = "",
    val rewardAmount: String = "",
    val buttonAvailableReward: String = "",
    val buttonUnavailableReward: String = "",
    val pegsAvailableMessage: String = "",
    val pegsNeededMessage: String = ""
) {
    companion object {
        fun from(item: PegRewardCard): PegRewardData {
            // Only descriptionText changes name, becoming description; every other field keeps its
            // name.
            return PegRewardData(
                id = item.id,
                name = item.name ?: "",
                description = item.descriptionText ?: "",
                image = item.image ?: "",
                rewardAmount = item.rewardAmount ?: "",
                buttonAvailableReward = item.buttonAvailableReward ?: "",
                buttonUnavailableReward = item.buttonUnavailableReward ?: "",
                pegsAvailableMessage = item.pegsAvailableMessage ?: "",
                pegsNeededMessage = item.pegsNeededMessage ?: ""
            )
        }
    }
}
