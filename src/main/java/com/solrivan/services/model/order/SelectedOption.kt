/*
 * Serializable order-option model that is converted to and from SelectedOptionDto, with from
 * reading a DTO in and toDto building one from the four properties.
 */
package com.solrivan.services.model.order

import com.solrivan.services.entities.order.SelectedOptionDto
import kotlinx.serialization.Serializable

@Serializable
data class SelectedOption(
    val optionId: Long,
    val optionStoreId: Long,
    val optionName: String,
    val cost: Double? = 0.0,
) {

    companion object {
        /**
         * The DTO's optionChainId becomes optionId, and the DTO's optionId becomes optionStoreId.
         */
        internal fun from(so: SelectedOptionDto) : SelectedOption = SelectedOption(
            optionId = so.optionChainId,
            optionStoreId = so.optionId,
            optionName = so.optionName,
            cost = so.cost
        )
    }

    internal fun toDto(): SelectedOptionDto = SelectedOptionDto(optionId, optionStoreId, optionName, cost)
}
