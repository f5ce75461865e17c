/*
 * Builds the detail record for one extras product and one of its option groups. MenuExtras calls
 * from to fill its condiments and utensils entries.
 */
package com.solrivan.services.model.menu

data class MenuExtraDetails(
    val storeProductId: String,
    val productChainId: String,
    val catalog: ProductCatalog,
    val optionGroupId: Long,
    val optionGroupName: String,
    val optionGroupStoreId: Long,
    val maximumQuantity: Int,
    val options: List<ModifierOptionItem>,
) {
    companion object {
        /**
         * Used when the product's maximumBasketQuantity is 0, so a limit of 0 becomes 10 while 5
         * stays 5.
         */
        private const val DEFAULT_MAX_QUANTITY = 10

        /**
         * Returns null when either the product or the option group is null, and a null option list
         * becomes empty.
         */
        internal fun from(
            product: Product?,
            optionGroup: ModifierOptionGroup?,
            options: List<ModifierOptionItem>?,
        ): MenuExtraDetails? = product?.let {
            optionGroup?.let {
                MenuExtraDetails(
                    storeProductId = product.storeProductId,
                    productChainId = product.productChainId,
                    catalog = product.catalog,
                    optionGroupId = optionGroup.optionGroupId,
                    optionGroupName = optionGroup.itemDescription,
                    optionGroupStoreId = optionGroup.optionGroupStoreId,
                    maximumQuantity = product.maximumBasketQuantity.takeIf { it != 0 } ?: DEFAULT_MAX_QUANTITY,
                    options = options.orEmpty(),
                )
            }
        }
    }
}
