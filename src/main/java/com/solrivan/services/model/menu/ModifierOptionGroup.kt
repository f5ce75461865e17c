package com.solrivan.services.model.menu

import com.solrivan.services.entities.menu.ProductModifierOptionsGroup
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.SelectedOption
import kotlinx.serialization.Serializable

/**
 * ModifierOptionGroup represents a group of options that a customer can select
 *
 * The [isRequired] indicates the group is required to be at least one selected option if true.
 *
 * The [supportsChoiceQuantities] indicates if a quantity can be associated with the selected
 * option.
 *
 * The optional [explanationText] provides additional instructions about how the customer should
 * interact with this option group.
 *
 * The [choiceQuantityIncrement] indicates the increment used when [supportsChoiceQuantities]
 * is true.
 *
 * The [modifierOptions] is a list of items that a customer can select.
 *
 * @see ModifierOptionItem
 */
@Serializable
data class ModifierOptionGroup(
    val optionGroupId: Long,
    val optionGroupStoreId: Long,
    val itemDescription: String,
    val isRequired: Boolean,
    val supportsChoiceQuantities: Boolean,
    val choiceQuantityIncrement: Int,
    val explanationText: String?,
    val sortOrder: Int,
    val requiredParentOption: Option?,
    val modifierOptions: List<ModifierOptionItem>,
    val metadata: List<ModifierOptionMetaData> = emptyList(),
) {
    companion object {
        internal fun from(productGroup: ProductModifierOptionsGroup, assetHost: String): ModifierOptionGroup {
            val data = getRequiredParentOption(productGroup)
            // Fields below come from the nested group when the parent was collapsed, so the ids
            // and description are the inner group's while requiredParentOption describes the outer
            // one. optionGroupId takes chainId and optionGroupStoreId takes the store
            // optionGroupId.
            return with(data.first) {
                ModifierOptionGroup(
                    optionGroupId = this.chainId,
                    optionGroupStoreId = this.optionGroupId,
                    itemDescription = this.description,
                    isRequired = this.mandatory,
                    supportsChoiceQuantities = this.supportsChoiceQuantities,
                    choiceQuantityIncrement = this.choiceQuantityIncrement,
                    explanationText = this.explanationText,
                    sortOrder = this.sortOrder,
                    requiredParentOption = data.second,
                    modifierOptions = this.productModifierOptions
                        ?.map { ModifierOptionItem.from(it, this.chainId, assetHost) }
                        ?: emptyList(),
                    metadata = this.productModifierOptionMetaDatas
                        ?.map { ModifierOptionMetaData.from(it) }
                        ?: emptyList()
                )
            }
        }

        /**
         * For a group flagged with nested modifiers that holds a single option with a single nested
         * group, returns the nested group together with the parent option pre-selected.
         */
        private fun getRequiredParentOption(productGroup: ProductModifierOptionsGroup): Pair<ProductModifierOptionsGroup, Option?> {
            val metadata = productGroup.productModifierOptionMetaDatas ?: emptyList()
            val modifierOptions = productGroup.productModifierOptions
            // Only the first option's nested group is read; the size check below makes that the
            // only option.
            val nestedGroup = productGroup.productModifierOptions
                ?.getOrNull(0)
                ?.productModifierOptionsGroup
            // The flag must match "true" exactly. Absent metadata is treated as an empty list, so
            // such a group is never unwrapped.
            val isNestedGroup = metadata.any { it.metaKey == "hasNestedModifiers" && it.metaValue == "true" }
            // The collapse needs exactly one option holding exactly one nested group. Two options,
            // two nested groups or a missing list leave the group as it is.
            if (
                isNestedGroup && modifierOptions != null && modifierOptions.size == 1 &&
                nestedGroup != null && nestedGroup.size == 1
            ) {
                val option = modifierOptions[0]
                // The outer group's single option becomes a fixed selection with quantity 1,
                // carrying its chain and store ids and cost.
                return Pair(
                    nestedGroup[0],
                    Option(
                        optionGroupId = productGroup.chainId,
                        optionGroupStoreId = productGroup.optionGroupId,
                        optionGroupName = productGroup.description,
                        selectedOptions = listOf(
                            SelectedOption(
                                optionId = option.chainId,
                                optionStoreId = option.optionId,
                                optionName = option.optionName,
                                cost = option.cost
                            )
                        )
                    )
                )
            }
            // Groups that are not unwrapped carry no required parent option.
            return Pair(productGroup, null)
        }
    }
}
