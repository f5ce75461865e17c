/*
 * Holds one option group for kotlinx JSON serialization, mapping PascalCase keys to properties and
 * nesting its selected options.
 */
package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so JSON with any key missing still decodes.
 */
@Serializable
data class OptionDto(
    @SerialName("OptionGroupChain") val optionGroupChain: Long? = null,
    @SerialName("OptionGroupId") val optionGroupId: Long? = null,
    @SerialName("OptionGroupName") val optionGroupName: String? = null,
    @SerialName("OptionGroupChainId") val optionGroupChainId: Long? = null,
    @SerialName("SelectedOptions") val selectedOptions: List<SelectedOptionDto>? = null
)
