package com.solrivan.services.model.menu

import com.solrivan.services.entities.menu.AddOnProductsDataDto
import com.solrivan.services.entities.menu.ProductDetailsDto
import com.solrivan.services.entities.menu.ProductDto
import com.solrivan.services.entities.menu.ProductModifierOptionsGroup
import com.solrivan.services.model.Media
import kotlinx.serialization.Serializable

@Serializable
data class Product(
    val id: String,
    val catalog: ProductCatalog,
    val productChainId: String,
    val storeProductId: String,
    val category: String?,
    val displayName: String?,
    val shortDescription: String?,
    val itemDescription: String?,
    val tags: String?,
    val servingSize: String,
    val lighterFare: Boolean,
    val listPrice: Double,
    val adjustedPrice: Double?,
    val baseCalories: String,
    val maxCalories: String,
    val detailLink: String?,
    val modifiers: ProductModifiers?,
    val media: Media,
    val minQuantity: Int,
    val maxQuantity: Int,
    val minBasketQuantity: Int,
    val maximumBasketQuantity: Int,
    val availability: String?,
    val isSpecialInstructionsEnabled: Boolean,
    val canPickup: Boolean,
    val canDeliver: Boolean,
    val sortOrder: Int,
    val optionsExists: Boolean,
    val isRetail: Boolean,
    val isEatMenu: Boolean,
    val isCaterMenu: Boolean,
    val defaultOptions: String?,
    val addOnProductsData: AddOnProductsData?
) {
    /**
     * Any one of the three sources is enough to make the product customizable. A non-null but
     * empty modifiers value still counts.
     */
    val isCustomizable get() = this.modifiers != null || this.optionsExists || this.addOnProductsData != null

    // The smaller of the two limits, where a limit of 0 means "no limit".
    val combinedMinimalMaximum: Int
        get() {
            // If both limits are 0 this returns 0, so the result stays "no limit". With
            // maxQuantity 0 and maximumBasketQuantity 4 the result is 4.
            if (this.maxQuantity == 0) {
                return this.maximumBasketQuantity
            }
            if (this.maximumBasketQuantity == 0) {
                return this.maxQuantity
            }

            // Both limits are set here, so the tighter one wins: maxQuantity 5 and
            // maximumBasketQuantity 3 give 3.
            return minOf(
                this.maxQuantity,
                this.maximumBasketQuantity
            )
        }

    internal companion object {
        /**
         * The four quantity strings become 0 when absent or not a whole number, so a bad value
         * reads as "no limit" in combinedMinimalMaximum rather than failing. When no modifiers are
         * passed, the product's own groups are used, or an empty list if it has none.
         */
        internal fun from(
            product: ProductDto,
            addOnProducts: AddOnProductsDataDto?,
            assetHost: String,
            isDetail: Boolean,
            modifiers: List<ProductModifierOptionsGroup> = product.modifiers?.productModifiers.orEmpty()
        ): Product = Product(
            id = product.sitecoreId,
            catalog = ProductCatalog.from(product.catalogName),
            productChainId = product.productChainId,
            storeProductId = product.storeProductId,
            category = product.category,
            displayName = product.displayName,
            shortDescription = product.shortDescription,
            itemDescription = product.description,
            tags = product.tags,
            servingSize = product.servingSize,
            lighterFare = product.lighterFare,
            listPrice = product.listPrice,
            adjustedPrice = product.adjustedPrice,
            baseCalories = product.baseCalories,
            maxCalories = product.maxCalories,
            detailLink = product.detailLink,
            modifiers =ProductModifiers.from(
                product = product,
                modifiers = modifiers,
                assetHost = assetHost,
                isDetail = isDetail
            ),
            media = Media(product.imageFilePath, null, null),
            minQuantity = product.minimumQuantity?.toIntOrNull() ?: 0,
            maxQuantity = product.maximumQuantity?.toIntOrNull() ?: 0,
            minBasketQuantity = product.minimumBasketQuantity?.toIntOrNull() ?: 0,
            maximumBasketQuantity = product.maximumBasketQuantity?.toIntOrNull() ?: 0,
            availability = product.availability,
            isSpecialInstructionsEnabled = product.isSpecialInstructonsEnabled,
            canPickup = product.canPickup,
            canDeliver = product.canDeliver,
            sortOrder = product.sortOrder,
            optionsExists = product.optionsExists,
            isRetail = product.isRetail,
            isEatMenu = product.isEat,
            isCaterMenu = product.isCater,
            defaultOptions = product.defaultOptions,
            addOnProductsData = AddOnProductsData.from(
                dto = addOnProducts
            )
        )

        /**
         * Modifier groups come from the details response rather than the nested product, whose own
         * modifiers are ignored. A null group list becomes empty.
         */
        internal fun from(
            details: ProductDetailsDto,
            assetHost: String,
            isDetail: Boolean,
        ): Product = from(
            product = details.details,
            addOnProducts = details.addOnProductsData,
            assetHost = assetHost,
            isDetail = isDetail,
            modifiers = details.modifiers.productModifiers.orEmpty()
        )
    }
}
