/*
 * Flattens a PigRewardCard response entity into a model of nullable strings. The companion factory
 * reads each text from the entity's upper-case-named fields and takes the image as its source
 * string.
 */
package com.solrivan.services.model.content

import com.solrivan.services.entities.sitecore.response.PigRewardCard

data class PegRewardCard(
    val id: String,
    val buttonAvailableReward: String?,
    val buttonUnavailableReward: String?,
    val descriptionText: String?,
    val image: String?,
    val name: String?,
    val pegsAvailableMessage: String?,
    val pegsNeededMessage: String?,
    val rewardAmount: String?
) {
    companion object {
        /**
         * Every read is null-safe, so a missing fields object or a missing field gives null for
         * that property instead of failing. Only id is copied unconditionally.
         */
        fun from(pegReward: PigRewardCard): PegRewardCard = PegRewardCard(
            id = pegReward.id,
            buttonAvailableReward = pegReward.fields?.buttonAvailableRewardUpperCase?.value,
            buttonUnavailableReward = pegReward.fields?.buttonUnavailableRewardUpperCase?.value,
            descriptionText = pegReward.fields?.descriptionUpperCase?.value,
            image = pegReward.fields?.imageUpperCase?.value?.src,
            name = pegReward.fields?.nameUpperCase?.value,
            pegsAvailableMessage = pegReward.fields?.pegsAvailableMessageUpperCase?.value,
            pegsNeededMessage = pegReward.fields?.pegsNeededMessageUpperCase?.value,
            rewardAmount = pegReward.fields?.rewardAmountUpperCase?.value
        )
    }
}
