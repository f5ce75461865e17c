/*
 * Holds the menu product model and builds it from the menu transfer objects. Both companion
 * factories end in the same field-by-field mapping. The detail factory reuses the first one but
 * supplies its own modifier groups and add-on data. Quantity limits arrive as strings and are
 * stored as integers, with 0 when absent or unparsable. The derived properties read those stored
 * values.
 */
package com.solrivan.services.model.menu

import com.solrivan.services.entities.menu.AddOnProductsDataDto
import com.solrivan.services.entities.menu.ProductDetailsDto
import com.solrivan.services.entities.menu.ProductDto
import com.solrivan.services.entities.menu.ProductModifierOptionsGroup
import com.solrivan.services.model.Media
import kotlinx.serialization.Serializable

/**
 * The constructor is public, but the companion `from` fills each field by copying the DTO field of
 * the same meaning. The exceptions are catalog, modifiers, media, add-ons and the four quantity
 * limits, which are converted.
 */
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
     * A product counts as customizable if any one of three sources offers choices: a modifiers
     * object, the options flag, or add-on data.
     */
    val isCustomizable get() = this.modifiers != null || this.optionsExists || this.addOnProductsData != null

    // The smaller of the two limits, where a limit of 0 means "no limit".
    val combinedMinimalMaximum: Int
        get() {
            // For example, maxQuantity 0 and maximumBasketQuantity 5 gives 5. When both are 0 the
            // result is 0, which still means no limit.
            if (this.maxQuantity == 0) {
                return this.maximumBasketQuantity
            }
            if (this.maximumBasketQuantity == 0) {
                return this.maxQuantity
            }

            // Both limits are set here, so for example 10 and 4 gives 4.
            return minOf(
                this.maxQuantity,
                this.maximumBasketQuantity
            )
        }

    internal companion object {
        /**
         * By default the modifier groups come from the product's own Modifiers, or an empty list
         * when absent. Quantity strings such as "3" become 3, while null or non-numeric text
         * becomes 0, which combinedMinimalMaximum treats as no limit. Media carries only the image
         * path.
         */
        internal fun from(
            product: ProductDto,
            addOnProducts: AddOnProductsDataDto?,
            assetHost: String,
            isDetail: Boolean,
            modifiers: List<ProductModifierOptionsGroup> = product.Modifiers?.productModifiers.orEmpty()
        ): Product = Product(
            id = product.SitecoreId,
            catalog = ProductCatalog.from(product.CatalogName),
            productChainId = product.ProductChainId,
            storeProductId = product.StoreProductId,
            category = product.Category,
            displayName = product.DisplayName,
            shortDescription = product.ShortDescription,
            itemDescription = product.Description,
            tags = product.Tags,
            servingSize = product.ServingSize,
            lighterFare = product.LighterFare,
            listPrice = product.ListPrice,
            adjustedPrice = product.AdjustedPrice,
            baseCalories = product.BaseCalories,
            maxCalories = product.MaxCalories,
            detailLink = product.DetailLink,
            modifiers =ProductModifiers.from(
                product = product,
                productModifierGroups = modifiers,
                assetHost = assetHost,
                isDetail = isDetail
            ),
            media = Media(product.ImageFilePath, null, null),
            minQuantity = product.MinimumQuantity?.toIntOrNull() ?: 0,
            maxQuantity = product.MaximumQuantity?.toIntOrNull() ?: 0,
            minBasketQuantity = product.MinimumBasketQuantity?.toIntOrNull() ?: 0,
            maximumBasketQuantity = product.MaximumBasketQuantity?.toIntOrNull() ?: 0,
            availability = product.Availability,
            isSpecialInstructionsEnabled = product.IsSpecialInstructonsEnabled,
            canPickup = product.CanPickup,
            canDeliver = product.CanDeliver,
            sortOrder = product.SortOrder,
            optionsExists = product.OptionsExists,
            isRetail = product.IsRetail,
            isEatMenu = product.IsEat,
            isCaterMenu = product.IsCater,
            defaultOptions = product.DefaultOptions,
            addOnProductsData = AddOnProductsData.from(
                dto = addOnProducts
            )
        )

        /**
         * Delegates to the factory above, passing the modifier groups and add-on data of the
         * detail response instead of the nested product's own modifiers.
         */
        internal fun from(
            details: ProductDetailsDto,
            assetHost: String,
            isDetail: Boolean,
        ): Product = from(
            product = details.Details,
            addOnProducts = details.AddOnProductsData,
            assetHost = assetHost,
            isDetail = isDetail,
            modifiers = details.Modifiers.productModifiers.orEmpty()
        )
    }
}
