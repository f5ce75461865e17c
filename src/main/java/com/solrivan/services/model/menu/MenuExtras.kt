/*
 * Selects condiment and utensil products from a list of extras products by chain ID. It builds
 * MenuExtras from the first modifier group of each, and returns null when neither product is
 * present.
 */
package com.solrivan.services.model.menu

data class MenuExtras(
    val condiments: MenuExtraDetails?,
    val utensils: MenuExtraDetails?,
    val combinedMaxQuantity: Int?,
) {
    companion object {
        private const val UTENSILS_ID = "563676"
        private val CONDIMENTS_IDS by lazy { listOf("176122", "486210") }

        internal fun from(extrasProducts: List<Product>): MenuExtras? {
            val condimentsProduct = extrasProducts.firstOrNull { CONDIMENTS_IDS.contains(it.productChainId) }
            // A group exists only for Groups modifiers with at least one group; otherwise it is
            // null.
            val condimentsProductModifierGroup =
                (condimentsProduct?.modifiers as? ProductModifiers.Groups)?.groups?.getOrNull(0)
            val utensilsProduct = extrasProducts.firstOrNull { it.productChainId == UTENSILS_ID }
            // Falls back to the condiments group when the utensils product is missing or yields no
            // group.
            val combinedProduct =
                (utensilsProduct?.modifiers as? ProductModifiers.Groups)?.groups?.getOrNull(0)
                    ?: condimentsProductModifierGroup

            if (condimentsProduct != null || utensilsProduct != null) {
                val utensilFilter = setOf("fork", "spoon", "knife", "napkin", "straw", "silverware")
                // Only exact lowercased names such as 'Fork' go to utensils, so 'Plastic fork'
                // stays a condiment; a missing group gives two empty lists.
                val (utensils, condiments) =
                    condimentsProductModifierGroup?.modifierOptions?.partition {
                        utensilFilter.contains(it.optionName.lowercase())
                    } ?: (emptyList<ModifierOptionItem>() to emptyList<ModifierOptionItem>())
                // Without a utensils product, utensils reuse the condiments product and group with
                // only the filtered options, and combinedMaxQuantity takes the condiments basket
                // limit; otherwise, or when that limit is 0, it is 20.
                return MenuExtras(
                    condiments =
                        MenuExtraDetails.from(
                            product = condimentsProduct,
                            optionGroup = condimentsProductModifierGroup,
                            options = condiments,
                        ),
                    utensils =
                        MenuExtraDetails.from(
                            product = utensilsProduct ?: condimentsProduct,
                            optionGroup = combinedProduct,
                            options = if (utensilsProduct != null) combinedProduct?.modifierOptions else utensils,
                        ),
                    combinedMaxQuantity =
                        (if (utensilsProduct == null && condimentsProduct != null) condimentsProduct.maximumBasketQuantity else null)
                            ?.toString()
                            ?.toIntOrNull()
                            ?.takeIf { max -> max != 0 }
                            ?: 20,
                )
            }

            return null
        }
    }
}
