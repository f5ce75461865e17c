/*
 * Converts an order's option group and the options picked in it between this serializable model
 * and OptionDto, in both directions.
 */
package com.solrivan.services.model.order

import com.solrivan.services.entities.order.OptionDto
import kotlinx.serialization.Serializable

@Serializable
data class Option(
    val optionGroupChain: Long? = null,
    val optionGroupId: Long,
    val optionGroupStoreId: Long,
    val optionGroupName: String,
    val selectedOptions: List<SelectedOption> = emptyList()
) {
    /**
     * Maps each selected option through SelectedOption.toDto, then passes the fields to OptionDto
     * by position, so their order must match that constructor's parameter order.
     */
    internal fun toDto(): OptionDto {

        val selectedOptions = selectedOptions.map(SelectedOption::toDto)
        return OptionDto(
            optionGroupChain,
            optionGroupStoreId,
            optionGroupName,
            optionGroupId,
            selectedOptions
        )
    }

    companion object {
        /**
         * Returns null for a null dto or one with no optionGroupChainId, optionGroupId or
         * optionGroupName, because `?: return null` leaves the whole function. The dto's chain id
         * becomes optionGroupId, its optionGroupId becomes optionGroupStoreId, optionGroupChain
         * stays null, and a missing selectedOptions list becomes empty.
         */
        internal fun from(option: OptionDto?): Option? {
            return if (option == null) {
                null
            } else if (option.optionGroupChainId == null) {
                null
            } else {
                Option(
                    optionGroupChain = null,
                    optionGroupId = option.optionGroupChainId!!,
                    optionGroupStoreId = option.optionGroupId ?: return null,
                    optionGroupName = option.optionGroupName ?: return null,
                    selectedOptions = option.selectedOptions?.map(SelectedOption::from) ?: emptyList()

                )
            }
        }
    }
}
