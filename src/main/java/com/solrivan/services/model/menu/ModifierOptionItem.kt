/*
 * Converts a stored modifier-option entity into a serializable menu item, including its nested
 * option groups. The entity's chain id becomes optionId, and its own option and group ids become
 * the store-level fields.
 */
package com.solrivan.services.model.menu

import com.solrivan.services.entities.menu.ProductModifierOption
import com.solrivan.services.extensions.prependAssetHost
import kotlinx.serialization.Serializable

/**
 * optionId and optionGroupId hold chain-level ids, while optionStoreId and optionGroupStoreId hold
 * store-level ids.
 */
@Serializable
data class ModifierOptionItem(
    val optionId: Long,
    val optionGroupId: Long,
    val optionStoreId: Long,
    val optionGroupStoreId: Long,
    val optionName: String,
    val optionImageUrl: String,
    val isDefault: Boolean,
    val price: Double,
    val adjustsParentCalories: Boolean,
    val adjustsParentPrice: Boolean,
    val sortOrder: Int,
    val parentOptionId: String,
    val baseCalories: Double,
    val modifierOptionsGroup: List<ModifierOptionGroup>,
    val isSelected: Boolean
) {
    companion object {
        /**
         * The chain group id comes from the caller, because the entity's optionGroupId is the
         * store id. A null adjustsParentPrice becomes false, and a null nested group list becomes
         * an empty list.
         */
        internal fun from(modifierOption: ProductModifierOption, optionGroupChainId: Long, assetHost: String) =
            ModifierOptionItem(
                optionId = modifierOption.chainId,
                optionGroupId = optionGroupChainId,
                optionStoreId = modifierOption.optionId,
                optionGroupStoreId = modifierOption.optionGroupId,
                optionName = modifierOption.optionName,
                optionImageUrl = modifierOption.optionImagePath.prependAssetHost(assetHost),
                isDefault = modifierOption.isDefault,
                price = modifierOption.cost,
                adjustsParentCalories = modifierOption.adjustsParentCalories,
                adjustsParentPrice = modifierOption.adjustsParentPrice ?: false,
                sortOrder = modifierOption.sortOrder,
                parentOptionId = modifierOption.parentOptionId,
                baseCalories = modifierOption.basecalories,
                modifierOptionsGroup = modifierOption.productModifierOptionsGroup?.map {
                    // Each nested group gets the same assetHost, so its image paths use the same
                    // host prefix.
                    ModifierOptionGroup.from(it, assetHost)
                } ?: emptyList(),
                isSelected = modifierOption.isSelected
            )
    }
}
