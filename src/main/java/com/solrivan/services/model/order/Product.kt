/*
 * Converts a possibly null ProductDto into a serializable Product, returning no product when a
 * required field is absent and filling defaults for the optional ones.
 */
package com.solrivan.services.model.order

import com.solrivan.services.entities.order.ProductDto
import com.solrivan.services.extensions.prependAssetHost
import com.solrivan.services.model.menu.ProductCatalog
import kotlinx.serialization.Serializable

@Serializable
data class Product(
    val sitecoreId: String?,
    val productChainId: String,
    val storeProductId: String,
    val productVariantId: String?,
    val displayName: String,
    val availableInventory: Int,
    val currencySymbol: String,
    val listPrice: Double,
    val adjustedPrice: Double?,
    val imageFileUrl: String?,
    val detailLink: String?,
    val catalog: ProductCatalog,
    val productVariantModel: String?,
) {
    companion object {
        /**
         * Each `?: return null` inside the constructor arguments exits the whole function, so a
         * DTO missing its chain id, store product id, display name or catalog name yields null.
         * Missing inventory becomes 0, list price 0.0 and currency symbol an empty string. The
         * image path goes through prependAssetHost with assetHost.
         */
        internal fun from(product: ProductDto?, assetHost: String): Product? {
            // A null DTO maps to null, so callers can pass an optional DTO without checking it
            // first.
            if (product == null) return null
            return Product(
                sitecoreId = product.sitecoreId,
                productChainId = product.productChainId ?: return null,
                storeProductId = product.storeProductId ?: return null,
                productVariantId = product.productVariantId,
                displayName = product.displayName ?: return null,
                availableInventory = product.availableInventory ?: 0,
                currencySymbol = product.currencySymbol ?: "",
                listPrice = product.listPrice ?: 0.0,
                adjustedPrice = product.adjustedPrice,
                imageFileUrl = product.imageFilePath?.prependAssetHost(assetHost),
                detailLink = product.detailLink,
                catalog = ProductCatalog.from(product.catalogName ?: return null),
                productVariantModel = product.productVariantModel
            )
        }
    }
}
