/*
 * Describes one chosen option, with its chain and option ids, name and cost, under capitalized
 * JSON keys.
 */
package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both ids and the name must be present to decode; only Cost is optional and becomes 0.0 when
 * absent.
 */
@Serializable
data class SelectedOptionDto(
    @SerialName("OptionChainId") val optionChainId: Long,
    @SerialName("OptionId") val optionId: Long,
    @SerialName("OptionName") val optionName: String,
    @SerialName("Cost")
    val cost: Double? = 0.0,
)
