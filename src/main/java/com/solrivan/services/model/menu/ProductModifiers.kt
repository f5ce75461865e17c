/*
 * Turns a product's modifier option groups into one of three display shapes. The from method first
 * maps each group through ModifierOptionGroup.from. Only for a product listed at 0.0, it then
 * tries to promote one fully priced group to a primary group. That group's options are sorted by
 * descending price, and the most expensive one is marked default and selected. In every other case
 * the groups are returned unchanged as Groups.
 */
package com.solrivan.services.model.menu

import com.solrivan.services.entities.menu.ProductDto
import com.solrivan.services.entities.menu.ProductModifierOptionsGroup

sealed interface ProductModifiers {
    data class Groups(val groups: List<ModifierOptionGroup>) : ProductModifiers
    sealed interface Primary : ProductModifiers {
        val primary: ModifierOptionGroup

        data class DetailsRequired(override val primary: ModifierOptionGroup) : Primary
        data class Selectable(override val primary: ModifierOptionGroup) : Primary
    }

    companion object {
        internal fun from(
            product: ProductDto,
            productModifierGroups: List<ProductModifierOptionsGroup>,
            assetHost: String,
            isDetail: Boolean
        ): ProductModifiers? {
            // No groups means no modifiers, so callers get null rather than an empty Groups.
            if (productModifierGroups.isEmpty()) return null

            val optionGroups = productModifierGroups.map { ModifierOptionGroup.from(it, assetHost) }
            when {
                product.ListPrice == 0.0 -> {
                    // In the single-group case, options priced 3.0 and 5.0 become [5.0 default and
                    // selected, 3.0]; any option priced at 0.0 or less skips promotion.
                    if (optionGroups.size == 1 && optionGroups[0].modifierOptions.all { it.price > 0.0 }) {
                        val primary = optionGroups[0]
                        val modifiers = optionGroups[0].modifierOptions.sortedByDescending { it.price }
                            .mapIndexed { i, modifier -> modifier.copy(isDefault = i == 0, isSelected = i == 0) }
                        val productModifier = primary.copy(modifierOptions = modifiers)
                        // DetailsRequired is returned only outside the detail view when the group
                        // has exactly one option; otherwise the result is Selectable.
                        return if (isDetail || optionGroups[0].modifierOptions.size != 1) Primary.Selectable(productModifier)
                        else Primary.DetailsRequired(productModifier)
                    }
                    if (optionGroups.size > 1) {
                        // Picks the first group, in list order, whose options are all priced and
                        // have no nested groups.
                        optionGroups.find { it.modifierOptions.all { option -> option.price > 0.0 && option.modifierOptionsGroup.isEmpty() } }?.let { primary ->
                            return run {
                                // The remaining groups are nested under every option of the
                                // primary group.
                                val otherGroups = optionGroups - primary
                                val modifiers = primary.modifierOptions.sortedByDescending { it.price }
                                    .mapIndexed { i, modifier ->
                                        modifier.copy(
                                            isDefault = i == 0,
                                            isSelected = i == 0,
                                            modifierOptionsGroup = otherGroups
                                        )
                                    }
                                val modifierGroup = primary.copy(modifierOptions = modifiers)
                                if (isDetail || primary.modifierOptions.size != 1) Primary.Selectable(modifierGroup)
                                else Primary.DetailsRequired(modifierGroup)
                            }
                        }
                    }
                }
            }
            // Reached for products with a nonzero list price, or when no group qualifies for
            // promotion.
            return Groups(optionGroups)
        }
    }
}
