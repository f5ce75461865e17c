/*
 * Models one block of content fields decoded with kotlinx.serialization, with a single class
 * covering the keys of many kinds of content block. Text, colour and action values share the Value
 * type, and pictures use ImageValue. Repeated items come as lists of Card, TitleText, LevelItem,
 * PigRewardCard and BonusGameTile. Every property has a default, so a payload that carries only
 * one block's own keys still decodes, and the rest keep their defaults.
 */
package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Fields(
    val title: Value? = null,
    val subtitle: Value? = null,
    val body: Value? = null,
    val text: Value? = null,
    val buttonText: Value? = null,
    val backgroundImage: ImageValue? = null,
    val backgroundColor: Value? = null,
    val titleTextColor: Value? = null,
    val bodyTextColor: Value? = null,
    val buttonTextColor: Value? = null,
    val hideOnLoggedIn: Value? = null,
    val highlightTextColor: Value? = null,
    val image: ImageValue? = null,
    @SerialName("Image")
    val imageUpperCase: ImageValue? = null,
    val onPressAction: Value? = null,
    val productChainId: Value? = null,
    val cards: List<Card> = listOf(),
    val titleTextCollection: List<TitleText>? = null,

    //Loyalty Levels fields
    val levelItems: List<LevelItem>? = null,

    //MyReward Fields
    val pegRewardCard: List<PigRewardCard>? = null,
    val loyaltyCurrency: Value? = null,
    @SerialName("ButtonAvailableReward")
    val buttonAvailableRewardUpperCase: Value? = null,
    @SerialName("ButtonUnavailableReward")
    val buttonUnavailableRewardUpperCase: Value? = null,
    @SerialName("Description")
    val descriptionUpperCase: Value? = null,
    @SerialName("Name")
    val nameUpperCase: Value? = null,
    @SerialName("PegsAvailableMessage")
    val pegsAvailableMessageUpperCase: Value? = null,
    @SerialName("PegsNeededMessage")
    val pegsNeededMessageUpperCase: Value? = null,
    val rewardAmount: Value? = null,
    @SerialName("RewardAmount")
    val rewardAmountUpperCase: Value? = null,

    //Bonus Game Fields
    @SerialName("BonusGameTile")
    val bonusGameItems: List<BonusGameTile>? = null,

    val button: Value? = null,
    @SerialName("copy")
    val copyText: Value? = null,
    val header: Value? = null,
    @SerialName("Header")
    val headerUpperCase: Value? = null,
    val headline: Value? = null,
    @SerialName("Headline")
    val headlineUpperCase: Value? = null,

    val secondaryButtonText: Value? = null,
    val secondaryButtonTextColor: Value? = null,
    val buttonBackgroundColor: Value? = null,
    val secondaryButtonBackgroundColor: Value? = null,

    val externalURL: Value? = null,
    val bodyTitle: Value? = null,
    val buttonText2: Value? = null,
    val onPressAction2: Value? = null,
    val titleImage: ImageValue? = null,
)
